/*
 * Carries one string value, retained at runtime for reflective lookup.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeName {
    public String value();
}
