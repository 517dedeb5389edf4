package app.shop.tasks;

import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.NodeQuery;

import graphql.FieldQuery;
import app.graphql.GraphId;

import java.util.ArrayList;
import java.util.List;

/*
 * Builds a nodes(ids: [...]) query whose nodes are read with the product fields.
 */
public final class NodesQueryBuilder implements QueryRootQueryDefinition {
    public final int kind;
    public final ArrayList nodeIds;

    @Override
    public final void define(QueryRootQuery writer) {
        // Kind 0 hands the id list to writer.nodes with ProductNodeSelection.DEFINITION. Every other
        // kind builds the nodes field inline from the same list.
        switch (kind) {
            case 0:
                writer.nodes(this.nodeIds, androidx.constraintlayout.core.state.ProductNodeSelection.DEFINITION);
                break;
            default:
                writer.addField("nodes");
                writer.builder.append("(ids:");
                writer.builder.append('[');
                // sep starts empty so only later ids get a leading comma. Two ids give
                // (ids:["a","b"]), and an empty list gives (ids:[]).
                String sep = "";
                for (GraphId id : (List<GraphId>) nodeIds) {
                    writer.builder.append(sep);
                    FieldQuery.appendQuoted(writer.builder, id.value);
                    sep = ",";
                }
                writer.builder.append(']');
                writer.builder.append(')');
                writer.builder.append('{');
                // Each node's selection is the product field set.
                new NodeQuery(writer.builder).onProduct(new ProductQueryWriter());
                writer.builder.append('}');
                break;
        }
    }

    public NodesQueryBuilder(ArrayList nodeIds, int kind) {
        this.kind = kind;
        this.nodeIds = nodeIds;
    }
}
