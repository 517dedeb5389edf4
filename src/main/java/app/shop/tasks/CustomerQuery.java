/*
 * Writes Storefront GraphQL text for customer, checkout, blog, product and node requests into the
 * writer's StringBuilder, picking the field by mode. Each branch adds a field, writes its
 * arguments in parentheses using FieldQuery.appendQuoted, and then writes the selection inside
 * braces. The mutation and root query overloads read the same value and mode, so one instance
 * serves whichever overload the caller uses.
 */
package app.shop.tasks;

import com.matkit.MatkitApplication;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.CheckoutQuery;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.MutationQueryDefinition;
import com.shopify.buy3.Storefront.NodeQuery;

import fragments.NodeFragmentDefinition;
import graphql.FieldQuery;
import app.graphql.GraphId;

import java.util.HashSet;

/**
 * value means something different per mode. In define(MutationQuery), mode 1 recovers a customer
 * by email and other modes update the checkout email. In define(QueryRootQuery), mode 0 calls
 * writer.blogByHandle with BlogByHandleSelection.DEFINITION, mode 3 reads a customer by token,
 * mode 5 a product by handle, and other modes a node by id.
 */
public final class CustomerQuery implements QueryRootQueryDefinition, MutationQueryDefinition {
    public final int mode;
    public final String value;

    @Override
    public void define(MutationQuery writer) {
        switch (mode) {
            case 1: {
                // The email must be non-null: toString() on null throws a NullPointerException
                // after customerRecover and "(email:" have already been written.
                final String email = value;
                writer.addField("customerRecover");
                writer.builder.append("(email:");
                FieldQuery.appendQuoted(writer.builder, email.toString());
                writer.builder.append(')');
                writer.builder.append('{');
                StringBuilder query = writer.builder;
                // The error selection requests code, field and message of customerUserErrors.
                androidx.constraintlayout.core.state.NameCharNameChar.append(query, "customerUserErrors", '{', "code", ',');
                androidx.constraintlayout.core.state.NameCharNameChar.append(query, "field", ',', "message", '}');
                writer.builder.append('}');
                break;
            }
            default: {
                String email = value;
                // The checkout must already exist on the application instance; its id is read when
                // define runs, not when this object is built.
                GraphId checkoutId = MatkitApplication.instance.checkout.getId();
                writer.addField("checkoutEmailUpdateV2");
                writer.builder.append("(checkoutId:");
                // The checkout id is quoted first and the email second, giving
                // checkoutEmailUpdateV2(checkoutId:"...",email:"...").
                FieldQuery.appendQuoted(writer.builder, checkoutId.value);
                writer.builder.append(",email:");
                FieldQuery.appendQuoted(writer.builder, email.toString());
                writer.builder.append(')');
                writer.builder.append('{');
                StringBuilder query = writer.builder;
                androidx.constraintlayout.core.state.NameCharNameChar.append(query, "checkoutUserErrors", '{', "code", ',');
                query.append("message");
                query.append(',');
                query.append("field");
                query.append('}');
                // A comma separates the error block from checkout, whose fields come from
                // CheckoutFieldsDefinition written through a CheckoutQuery on the same builder.
                CheckoutFieldsDefinition checkoutFields = new CheckoutFieldsDefinition();
                query.append(',');
                query.append("checkout");
                query.append('{');
                checkoutFields.define(new CheckoutQuery(query));
                query.append('}');
                writer.builder.append('}');
                break;
            }
        }
    }

    @Override
    public void define(QueryRootQuery writer) {
        switch (this.mode) {
            case 0:
                // The value is passed as the blog handle; BlogByHandleSelection.DEFINITION decides
                // what is selected on the blog.
                writer.blogByHandle(this.value, androidx.constraintlayout.core.state.BlogByHandleSelection.DEFINITION);
                break;
            case 3: {
                final String customerToken = value;
                writer.addField("customer");
                writer.builder.append("(customerAccessToken:");
                // The token is quoted into the argument, and the customer selection is the fixed
                // list firstName, lastName, id, email and phone.
                FieldQuery.appendQuoted(writer.builder, customerToken.toString());
                writer.builder.append(')');
                writer.builder.append('{');
                writer.builder.append("firstName").append(',').append("lastName").append(',').append("id").append(',')
                        .append("email").append(',').append("phone");
                writer.builder.append('}');
                break;
            }
            case 5: {
                String handle = value;
                ProductQueryWriter productFields = new ProductQueryWriter();
                writer.addField("product");
                StringBuilder query = writer.builder;
                // The argument set is created fresh here, so the duplicate check on handle cannot
                // throw; it covers the one argument this branch writes.
                HashSet arguments = new HashSet<>();
                int firstArgument;
                if (handle != null) {
                    if (!arguments.add("handle")) {
                        throw new RuntimeException("Already specified argument handle");
                    }
                    query.append('(');
                    query.append("handle");
                    query.append(':');
                    FieldQuery.appendQuoted(writer.builder, handle);
                    // A firstArgument of 0 records that a parenthesis was opened, so it is closed
                    // below. With a null handle the product field gets no argument list, for
                    // example product{...} instead of product(handle:"shirt"){...}.
                    firstArgument = 0;
                } else {
                    firstArgument = 1;
                }
                if (firstArgument == 0) {
                    query.append(')');
                }
                writer.builder.append('{');
                // The product field set is written through ProductQuery inside the product braces.
                productFields.define(new ProductQuery(writer.builder));
                writer.builder.append('}');
                break;
            }
            default: {
                String id = value;
                writer.addField("node");
                writer.builder.append("(id:");
                FieldQuery.appendQuoted(writer.builder, id);
                writer.builder.append(')');
                writer.builder.append('{');
                // The node selection comes from NodeFragmentDefinition, written through NodeQuery.addFields.
                new NodeQuery(writer.builder).addFields(NodeFragmentDefinition.INSTANCE);
                writer.builder.append('}');
                break;
            }
        }
    }

    /**
     * Each case stores value unchanged; what it holds is decided by mode when define runs.
     */
    public CustomerQuery(String value, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.value = value;
                break;
            case 2:
                this.value = value;
                break;
            case 3:
                this.value = value;
                break;
            case 4:
                this.value = value;
                break;
            case 5:
                this.value = value;
                break;
            case 6:
                this.value = value;
                break;
            case 7:
                this.value = value;
                break;
            default:
                this.value = value;
                break;
        }
    }
}
