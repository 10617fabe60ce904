package json;

import app.annotation.RuntimeName;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Turns an object into JSON text: HttpResponse's result for the web page and the logMessage body
 * built from NameHolder. A field's JSON name is its {@link RuntimeName} value, else the field name.
 */
public class JsonSerializer {
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    RuntimeName runtimeName = field.getAnnotation(RuntimeName.class);
                    return runtimeName != null ? runtimeName.value() : field.getName();
                }
            })
            .create();

    public String serialize(Object object) {
        return gson.toJson(object);
    }
}
