package app.shop.tasks;

import android.text.TextUtils;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.b_2;

import app.graphql.GraphQuery;

/** The query of a collection's products of one product type, sorted, up to the given page. */
public final class FilterQuery {
    public static String build(String collectionId, String productType, int page, String sortKey) {
        return b_2.c(AppUtil.getQueryContext(), q -> {
            q.b("collection");
            q.a.append("(id:");
            GraphQuery.appendQuoted(q.a, collectionId);
            q.a.append("){id,title,products(first:").append(AppUtil.getProductPageSize() * (page + 1));
            if (!TextUtils.isEmpty(sortKey)) q.a.append(",sortKey:").append(sortKey);
            if (!TextUtils.isEmpty(productType)) {
                q.a.append(",filters:[{productType:");
                GraphQuery.appendQuoted(q.a, productType);
                q.a.append("}]");
            }
            q.a.append("){pageInfo{hasNextPage},edges{cursor,node{");
            new ProductQueryWriter().a(new b_2.q9_2(q.a));
            q.a.append("}}}}");
        }).a.toString();
    }
}
