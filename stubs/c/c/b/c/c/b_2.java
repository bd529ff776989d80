// Stand-in for the Google API client (not served): a connection result.
package c.c.b.c.c;

public class b_2 {
}
