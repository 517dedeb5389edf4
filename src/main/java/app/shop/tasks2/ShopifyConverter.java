/*
 * Static mapping from storefront objects, read by field name through get, to the app's page and
 * product models; nothing is stored here. toCart does the product work and toProductList applies
 * it to a list of nodes. The list helper turns missing lists into empty ones, so the loops need no
 * null checks.
 */
package app.shop.tasks2;

import android.text.Html;

import com.shopify.buy3.Storefront.Obj;
import com.shopify.buy3.Storefront.Product;
import com.shopify.buy3.Storefront.Page;
import com.shopify.buy3.Storefront.Node;

import java.util.ArrayList;
import java.util.List;

import app.model.VariantItem;
import app.model.VariantOption;
import app.model.VariantType;
import app.models.Cart;
import app.models.PageContent;
import app.shop.model.Preferences;

/** Turns storefront answers into the app's models. */
public final class ShopifyConverter {
    /** A page: its title, and its body as description (plain text when stripHtml). */
    public static PageContent toPageContent(Page page, boolean stripHtml) {
        PageContent content = new PageContent();
        // Pages are kept under their handle, the key the page screen asks for them by.
        content.id = (String) page.get("handle");
        content.url = (String) page.get("onlineStoreUrl");
        content.title = (String) page.get("title");
        String body = (String) page.get("body");
        // Html.fromHtml drops tags and decodes entities, and trim removes the blank lines left by
        // block tags. A null body stays null either way.
        content.description = stripHtml && body != null ? Html.fromHtml(body).toString().trim() : body;
        return content;
    }

    /** The products among the nodes; the app settings are not needed for it. */
    public static ArrayList<Cart> toProductList(List<Node> nodes, Object settings) {
        ArrayList<Cart> products = new ArrayList<>();
        for (Node node : nodes) {
            // Nodes of other types are skipped, and the products keep their order.
            if (node instanceof Product) products.add(toCart((Product) node));
        }
        return products;
    }

    /** A product with its options (variant types), variants and first video. */
    public static Cart toCart(Product product) {
        Cart cart = new Cart();
        cart.id = product.getId().value;
        cart.name = (String) product.get("title");
        cart.description = (String) product.get("description");
        // Only the first image's url is kept; later edges leave imageUrl as it was set.
        for (Obj edge : list((Obj) product.get("images"), "edges")) {
            if (cart.imageUrl == null) cart.imageUrl = (String) ((Obj) edge.get("node")).get("url");
        }
        for (Obj edge : list((Obj) product.get("media"), "edges")) {
            List<Obj> sources = list((Obj) edge.get("node"), "sources");
            // The video comes from the first media item that has at least one source, using that
            // source's url. Media items without sources are passed over.
            if (cart.videoUrl == null && !sources.isEmpty()) cart.videoUrl = (String) sources.get(0).get("url");
        }
        for (Obj option : list(product, "options")) {
            VariantType type = new VariantType();
            // Only the option names are kept here; option values reach the model through each
            // variant's selected options.
            type.value = (String) option.get("name");
            cart.variantTypes.add(type);
        }
        Obj variants = (Obj) product.get("variants");
        for (Obj edge : list(variants, "edges")) {
            Obj node = (Obj) edge.get("node");
            VariantItem variant = new VariantItem();
            variant.variantId = node.getId().value;
            variant.productId = cart.id;
            variant.title = (String) node.get("title");
            Obj price = (Obj) node.get("price");
            // A variant with no price object gets a null price. The amount is kept as the
            // storefront's string.
            variant.price = price == null ? null : (String) price.get("amount");
            for (Obj selected : list(node, "selectedOptions")) {
                VariantOption option = new VariantOption();
                option.value = (String) selected.get("value");
                variant.options.add(option);
            }
            // A route protection variant's title is the largest basket subtotal it covers.
            if (cart.id.equals(Preferences.getRouteProductId())) {
                // A title such as "150.00" gives a maxSubtotal of 150.0. A title that is not a
                // number makes parseDouble throw NumberFormatException out of toCart.
                variant.maxSubtotal = Double.parseDouble((String) node.get("title"));
            }
            cart.variants.add(variant);
        }
        return cart;
    }

    /** The object's list field, empty when the object or field is missing. */
    @SuppressWarnings("unchecked")
    static List<Obj> list(Obj object, String field) {
        // A null object and an absent field both yield a new empty list. A value that is present
        // is cast, not copied.
        Object value = object == null ? null : object.get(field);
        return value == null ? new ArrayList<>() : (List<Obj>) value;
    }
}
