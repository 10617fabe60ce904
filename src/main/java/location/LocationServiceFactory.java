/*
 * Single-method interface that creates a service object from an int and a client request.
 */
package location;

public interface LocationServiceFactory {
     C1.l_2 createService(int i, C1.a_2 clientRequest);

}
