/*
 * Delivers a failed result to an ExtendedCallback, with an error message taken from a successful
 * GraphQL response. Kind 0 reads the first top-level error, and any other kind reads the first
 * checkoutUserErrors entry of a Mutation payload. Html.fromHtml turns the message's markup and
 * entities into plain text.
 */
package app.shop.tasks;

import android.text.Html;

import com.shopify.buy3.Storefront.UserError;
import com.shopify.buy3.Storefront.Mutation;

import app.graphql.GraphError;
import app.network.QueryResult;

import java.util.List;

public final class ErrorMessageTask implements Runnable {
    public final ExtendedCallback callback;
    public final QueryResult source;
    public final int kind;

    @Override
    public final void run() {

        switch(kind) {
            case 0:

                // Assumes source is a QueryResult.Success with at least one error; otherwise the
                // cast or get(0) throws.
                String errorMessage = Html.fromHtml(((GraphError) ((QueryResult.Success) source).response.errors.get(0)).message).toString();
                callback.onResult(false, errorMessage);
                break;
            default:
                errorMessage = Html.fromHtml(
                        ((UserError) ((List) (
                                (Mutation) ((QueryResult.Success) source).response.data)
                                .getPayload().get("checkoutUserErrors")).get(0)).getMessage()).toString();

                callback.onResult(false, errorMessage);
                break;
        }
    }

    public ErrorMessageTask(ExtendedCallback callback, QueryResult source, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.source = source;
    }
}
