package camera;

import cameracore.OptionsBuilder;

import cameraconfig.OptionSet;
import cameraconfig.Options;
import cameraconfig.MutableOptions;
import cameraconfig.ReadOnlyOptions;
import cameraconfig.OptionsProvider;

/**
 * An implementation for {@link OptionsProvider} which specifies the configuration for Camera2 API.
 */
public class Camera2Config implements OptionsProvider {

    private final OptionSet options;

    /**
     * Keeps the given options as they are.
     */
    public Camera2Config(OptionSet options) {
        this.options = options;
    }


    /*
     * @see OptionsProvider#getOptions()
     */
    @Override
    public OptionSet getOptions() {
        return options;
    }


    /**
     * The builder class used to instantiate an immutable instance of this class.
     */
    public static final class Builder implements OptionsBuilder {

        private final MutableOptions mutableOptions = MutableOptions.create();

        /**
         * Generates a new builder instance based on the an existing configuration options.
         *
         * <p>This methods copies the options under the capture request prefix and setups the builder.
         * Modifying the builder would not affect the passed in options.
         */
        public static Builder fromOptions(OptionSet options) {
            final Builder builder = new Builder();
            // Only options whose keys start with camera2.captureRequest.option. are copied. All
            // other options are left out of the builder.
            options.iterateWithPrefix(
                    "camera2.captureRequest.option.",
                    optionKey -> {
                        copyOption(builder, options, optionKey);
                        return true;
                    });
            return builder;
        }

        private static boolean copyOption(Builder builder, OptionSet options, OptionSet.Option option) {
            // Each copied option keeps its priority as well as its value.
            builder.getMutableOptions().insertOption(option, options.getOptionPriority(option),
                    options.retrieveOption(option));
            return true;
        }


        /*
         * @see OptionsBuilder#getMutableOptions()
         */
        @Override
        public Options getMutableOptions() {
            // Returns this builder's own options, so inserts made through it show up in the next
            // build.
            return mutableOptions;
        }

        /**
         * Builds an immutable {@link Camera2Config} from the current state.
         */
        public Camera2Config build() {
            return new Camera2Config(ReadOnlyOptions.from(mutableOptions));
        }
    }
}
