/*
 * Plain holder that Gson fills by reflection from the overlay translation JSON; the nested
 * Heading, Body and Status classes mirror the JSON's object nesting and expose their strings only
 * through getters.
 */
package localization;

/**
 * The CoPilot licensing overlay texts, read with Gson from the JSON of
 * setCopilotOverlayTranslations: {heading: {header, detail}, body: {value, subtitle, footer,
 * status: {region, truck}}}.
 */
public class Translations {
    /**
     * Gson sets these private fields without setters, so a member absent from the JSON leaves its
     * field null and each getter may return null.
     */
    private Heading heading;
    private Body body;

    public Heading getHeading() {
        return heading;
    }

    public Body getBody() {
        return body;
    }

    public static class Heading {
        private String header;
        private String detail;

        public String getHeader() {
            return header;
        }

        public String getDetail() {
            return detail;
        }
    }

    public static class Body {
        private String value;
        private String subtitle;
        private String footer;
        /**
         * Status is a further nested object, so a body without it gives null from getStatus rather
         * than an empty Status.
         */
        private Status status;

        public String getValue() {
            return value;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getFooter() {
            return footer;
        }

        public Status getStatus() {
            return status;
        }
    }

    public static class Status {
        private String region;
        private String truck;

        public String getRegion() {
            return region;
        }

        public String getTruck() {
            return truck;
        }
    }
}
