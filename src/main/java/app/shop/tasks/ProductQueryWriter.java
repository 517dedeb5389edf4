/*
 * Builds the product selection of a Storefront GraphQL query by appending field names, arguments
 * and braces to the writer's shared StringBuilder. Each nested selection opens a brace after its
 * field and closes it once its subfields are written, so the appends must stay in order and
 * balanced. Collections, media and images are capped with a first:250 argument. Metafields are
 * requested for the identifiers AppUtil supplies, and the variant selection is delegated to
 * VariantFieldsWriter.
 */
package app.shop.tasks;

import com.matkit.base.util.AppUtil;
import com.shopify.buy3.Storefront.MetafieldQuery;
import com.shopify.buy3.Storefront.ProductOptionQuery;
import com.shopify.buy3.Storefront.HasMetafieldsIdentifier;
import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.ProductQueryDefinition;
import com.shopify.buy3.Storefront.ImageQuery;
import com.shopify.buy3.Storefront.MediaQuery;
import com.shopify.buy3.Storefront.CollectionQuery;

import app.arguments.VariantArguments;
import app.definitions.MediaDefinition;
import app.fields.ProductFieldsDefinition;
import app.graphql.GraphQuery;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductQueryWriter implements ProductQueryDefinition {
    // Field selections and their arguments are appended straight to the query text.
    public void define(ProductQuery writer) {
        // Yields priceRange{minVariantPrice{currencyCode,amount}}: the brace after amount closes
        // minVariantPrice, and the one below closes priceRange.
        writer.addField("priceRange");
        writer.builder.append('{');
        StringBuilder priceRange = writer.builder;
        androidx.constraintlayout.core.state.NameCharNameChar.append(priceRange, "minVariantPrice", '{', "currencyCode", ',');
        priceRange.append("amount").append('}');
        writer.builder.append('}');
        // compareAtPriceRange gets the same minVariantPrice{currencyCode,amount} shape.
        writer.addField("compareAtPriceRange");
        writer.builder.append('{');
        StringBuilder compareAtPriceRange = writer.builder;
        androidx.constraintlayout.core.state.NameCharNameChar.append(compareAtPriceRange, "minVariantPrice", '{', "currencyCode", ',');
        compareAtPriceRange.append("amount").append('}');
        writer.builder.append('}');

        writer.addField("descriptionHtml");
        writer.addField("title");
        writer.addField("handle");
        writer.addField("onlineStoreUrl");
        writer.addField("availableForSale");
        writer.addField("tags");

        // Identifiers are joined with a separator that is empty for the first and a comma
        // afterwards, so three identifiers give [a,b,c] and an empty list gives [].
        List<HasMetafieldsIdentifier> identifiers = AppUtil.getMetafieldIdentifiers();
        writer.addField("metafields");
        writer.builder.append("(identifiers:");
        writer.builder.append('[');
        String separator = "";
        for (HasMetafieldsIdentifier identifier : identifiers) {
            writer.builder.append(separator);
            identifier.appendTo(writer.builder);
            separator = ",";
        }
        writer.builder.append(']');
        writer.builder.append(')');
        writer.builder.append('{');
        // Metafield subfields go into the same builder through a MetafieldQuery wrapper, then the
        // brace closes the metafields selection.
        GraphQuery<MetafieldQuery> metafield = new MetafieldQuery(writer.builder);
        metafield.addField("namespace");
        metafield.addField("key");
        metafield.addField("value");
        metafield.addField("type");
        metafield.addField("description");
        writer.builder.append('}');

        // Up to 250 collections, each with only its title.
        writer.addField("collections");
        StringBuilder collections = writer.builder;
        // The argument set records which argument names were written for this field; writing first
        // twice would throw instead of emitting an invalid argument list.
        Set collectionsArguments = new HashSet<>();
        Integer collectionsFirst = 250;
        // imagesNoArgs starts at 1 here because the images block below has no else; it drops to 0
        // only once an argument is written.
        int imagesNoArgs = 1;
        int collectionsNoArgs;
        if (collectionsFirst != null) {
            if (!collectionsArguments.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.Strings.concat("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.CharNameChar.append(collections, '(', "first", ':');
            writer.builder.append(collectionsFirst);
            collectionsNoArgs = 0;
        } else {
            collectionsNoArgs = 1;
        }
        // The closing parenthesis is appended only when an argument opened one above, giving
        // collections(first:250){edges{node{title}}}.
        if (collectionsNoArgs == 0) {
            collections.append(')');
        }
        writer.builder.append('{');
        StringBuilder collectionEdges = writer.builder;
        collectionEdges.append("edges");
        collectionEdges.append('{');
        collectionEdges.append("node");
        collectionEdges.append('{');
        new CollectionQuery(collectionEdges).addField("title");
        collectionEdges.append('}').append('}');
        writer.builder.append('}');

        // options{name,values}, one entry per product option.
        writer.addField("options");
        writer.builder.append('{');
        GraphQuery<ProductOptionQuery> option = new ProductOptionQuery(writer.builder);
        option.addField("name");
        option.addField("values");
        writer.builder.append('}');

        writer.addField("productType");
        writer.addField("vendor");
        writer.addField("description");

        // This block asks for both minVariantPrice and maxVariantPrice with amount and
        // currencyCode:
        // compareAtPriceRange{minVariantPrice{amount,currencyCode},maxVariantPrice{amount,currencyCode}}.
        writer.addField("compareAtPriceRange");
        writer.builder.append('{');
        StringBuilder fullCompareAtPriceRange = writer.builder;
        androidx.constraintlayout.core.state.NameCharNameChar.append(fullCompareAtPriceRange, "minVariantPrice", '{', "amount", ',');
        com.facebook.login.StringAppender.append(fullCompareAtPriceRange, "currencyCode", '}', ',', "maxVariantPrice");
        androidx.constraintlayout.core.state.CharNameCharName.append(fullCompareAtPriceRange, '{', "amount", ',', "currencyCode");
        fullCompareAtPriceRange.append('}');
        writer.builder.append('}');

        writer.addField("priceRange");
        writer.builder.append('{');
        StringBuilder fullPriceRange = writer.builder;
        androidx.constraintlayout.core.state.NameCharNameChar.append(fullPriceRange, "minVariantPrice", '{', "amount", ',');
        com.facebook.login.StringAppender.append(fullPriceRange, "currencyCode", '}', ',', "maxVariantPrice");
        // The subfield order here differs from the compare-at block, which does not change which
        // fields the response contains.
        androidx.constraintlayout.core.state.CharNameCharName.append(fullPriceRange, '{', "currencyCode", ',', "amount");
        fullPriceRange.append('}');
        writer.builder.append('}');

        // Same argument pattern as collections, giving media(first:250){edges{node{...}}}, with
        // the node fields written by MediaDefinition.
        writer.addField("media");
        StringBuilder media = writer.builder;
        Set mediaArguments = new HashSet<>();
        Integer mediaFirst = 250;
        int mediaNoArgs;
        if (mediaFirst != null) {
            if (!mediaArguments.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.Strings.concat("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.CharNameChar.append(media, '(', "first", ':');
            writer.builder.append(mediaFirst);
            mediaNoArgs = 0;
        } else {
            mediaNoArgs = 1;
        }
        if (mediaNoArgs == 0) {
            media.append(')');
        }
        writer.builder.append('{');
        StringBuilder mediaEdges = writer.builder;
        mediaEdges.append("edges");
        mediaEdges.append('{');
        MediaDefinition mediaDefinition = MediaDefinition.INSTANCE;
        mediaEdges.append("node");
        mediaEdges.append('{');
        mediaDefinition.define(new MediaQuery(mediaEdges));
        mediaEdges.append('}').append('}');
        writer.builder.append('}');
        // Adds the shared product field set from ProductFieldsDefinition at this point in the
        // text.
        writer.addFields(ProductFieldsDefinition.INSTANCE);

        // images(first:250) follows the same pattern, tracked with the imagesNoArgs flag set near
        // the top.
        writer.addField("images");
        StringBuilder images = writer.builder;
        Set imagesArguments = new HashSet<>();
        Integer imagesFirst = 250;
        if (imagesFirst != null) {
            if (!imagesArguments.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.Strings.concat("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.CharNameChar.append(images, '(', "first", ':');
            writer.builder.append(imagesFirst);
            imagesNoArgs = 0;
        }
        if (imagesNoArgs == 0) {
            images.append(')');
        }
        writer.builder.append('{');
        StringBuilder imageEdges = writer.builder;
        imageEdges.append("edges");
        imageEdges.append('{');
        imageEdges.append("node");
        imageEdges.append('{');
        // Image nodes always request id plus whatever ImageQuery.url() appends.
        ImageQuery image = new ImageQuery(imageEdges);
        image.addField("id");
        image.url();
        imageEdges.append('}').append('}');
        writer.builder.append('}');
        // Variants come last, with arguments from VariantArguments and each variant's fields
        // written by VariantFieldsWriter.
        writer.variants(VariantArguments.INSTANCE, new VariantFieldsWriter());
    }
}
