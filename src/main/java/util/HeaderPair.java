package util;

/**
 * One HTTP request header: HttpRequest keeps a list of these and sets each on the connection.
 */
public class HeaderPair {
    public final String name;
    public final String value;

    public HeaderPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
