// Stand-in for the Shopify GraphQL support library's ID (shortened name); the app's GraphId.
package q9;

public class e_2 extends app.graphql.GraphId {
    public e_2(String id) {
        super(id);
    }

    @Override
    public String toString() {
        return value;
    }
}
