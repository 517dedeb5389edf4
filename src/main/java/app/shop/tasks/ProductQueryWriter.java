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

/**
 * The appended characters are the GraphQL syntax itself. Every '{' and '(' opened here must be
 * matched in the same order, or the whole product query is malformed.
 */
public class ProductQueryWriter implements ProductQueryDefinition {
    // Field selections and their arguments are appended straight to the query text.
    public void define(ProductQuery writer) {
        writer.b("priceRange");
        writer.a.append('{');
        StringBuilder priceRange = writer.a;
        androidx.constraintlayout.core.state.l_2.a(priceRange, "minVariantPrice", '{', "currencyCode", ',');
        priceRange.append("amount").append('}');
        writer.a.append('}');
        writer.b("compareAtPriceRange");
        writer.a.append('{');
        StringBuilder compareAtPriceRange = writer.a;
        androidx.constraintlayout.core.state.l_2.a(compareAtPriceRange, "minVariantPrice", '{', "currencyCode", ',');
        compareAtPriceRange.append("amount").append('}');
        writer.a.append('}');

        writer.b("descriptionHtml");
        writer.b("title");
        writer.b("handle");
        writer.b("onlineStoreUrl");
        writer.b("availableForSale");
        writer.b("tags");

        // Identifiers are comma-joined with no leading separator. An empty list writes
        // identifiers:[] and still asks for the metafield selection.
        List<HasMetafieldsIdentifier> identifiers = AppUtil.getMetafieldIdentifiers();
        writer.b("metafields");
        writer.a.append("(identifiers:");
        writer.a.append('[');
        String separator = "";
        for (HasMetafieldsIdentifier identifier : identifiers) {
            writer.a.append(separator);
            identifier.appendTo(writer.a);
            separator = ",";
        }
        writer.a.append(']');
        writer.a.append(')');
        writer.a.append('{');
        GraphQuery<MetafieldQuery> metafield = new MetafieldQuery(writer.a);
        metafield.addField("namespace");
        metafield.addField("key");
        metafield.addField("value");
        metafield.addField("type");
        metafield.addField("description");
        writer.a.append('}');

        writer.b("collections");
        StringBuilder collections = writer.a;
        // Each connection keeps its own argument set. Adding "first" twice throws RuntimeException
        // rather than writing a duplicate argument.
        Set collectionsArguments = new HashSet<>();
        // Collections, media and images each request at most the first 250 edges. Items past that
        // are not fetched.
        Integer collectionsFirst = 250;
        // Starts at 1, meaning no arguments, and is cleared only when the images "first" argument
        // is written.
        int imagesNoArgs = 1;
        int collectionsNoArgs;
        if (collectionsFirst != null) {
            if (!collectionsArguments.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.a_2.a("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.t_2.a(collections, '(', "first", ':');
            writer.a.append(collectionsFirst);
            collectionsNoArgs = 0;
        } else {
            collectionsNoArgs = 1;
        }
        // The closing parenthesis is written only when an argument opened one. Without arguments,
        // the field goes straight to '{'.
        if (collectionsNoArgs == 0) {
            collections.append(')');
        }
        writer.a.append('{');
        StringBuilder collectionEdges = writer.a;
        collectionEdges.append("edges");
        collectionEdges.append('{');
        collectionEdges.append("node");
        collectionEdges.append('{');
        new CollectionQuery(collectionEdges).b("title");
        collectionEdges.append('}').append('}');
        writer.a.append('}');

        writer.b("options");
        new HashSet<>();
        writer.a.append('{');
        GraphQuery<ProductOptionQuery> option = new ProductOptionQuery(writer.a);
        option.addField("name");
        option.addField("values");
        writer.a.append('}');

        writer.b("productType");
        writer.b("vendor");
        writer.b("description");
        new HashSet<>();

        // This later block asks for both minVariantPrice and maxVariantPrice, each with amount and
        // currencyCode.
        writer.b("compareAtPriceRange");
        writer.a.append('{');
        StringBuilder fullCompareAtPriceRange = writer.a;
        androidx.constraintlayout.core.state.l_2.a(fullCompareAtPriceRange, "minVariantPrice", '{', "amount", ',');
        com.facebook.login.m_2.a(fullCompareAtPriceRange, "currencyCode", '}', ',', "maxVariantPrice");
        androidx.constraintlayout.core.state.u_2.a(fullCompareAtPriceRange, '{', "amount", ',', "currencyCode");
        fullCompareAtPriceRange.append('}');
        writer.a.append('}');

        writer.b("priceRange");
        writer.a.append('{');
        StringBuilder fullPriceRange = writer.a;
        androidx.constraintlayout.core.state.l_2.a(fullPriceRange, "minVariantPrice", '{', "amount", ',');
        com.facebook.login.m_2.a(fullPriceRange, "currencyCode", '}', ',', "maxVariantPrice");
        androidx.constraintlayout.core.state.u_2.a(fullPriceRange, '{', "currencyCode", ',', "amount");
        fullPriceRange.append('}');
        writer.a.append('}');

        writer.b("media");
        StringBuilder media = writer.a;
        Set mediaArguments = new HashSet<>();
        Integer mediaFirst = 250;
        int mediaNoArgs;
        if (mediaFirst != null) {
            if (!mediaArguments.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.a_2.a("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.t_2.a(media, '(', "first", ':');
            writer.a.append(mediaFirst);
            mediaNoArgs = 0;
        } else {
            mediaNoArgs = 1;
        }
        if (mediaNoArgs == 0) {
            media.append(')');
        }
        writer.a.append('{');
        StringBuilder mediaEdges = writer.a;
        mediaEdges.append("edges");
        mediaEdges.append('{');
        MediaDefinition mediaDefinition = MediaDefinition.INSTANCE;
        mediaEdges.append("node");
        mediaEdges.append('{');
        // The media node's fields come from MediaDefinition, so changes there alter this selection
        // too.
        mediaDefinition.define(new MediaQuery(mediaEdges));
        mediaEdges.append('}').append('}');
        writer.a.append('}');
        writer.addFields(ProductFieldsDefinition.INSTANCE);

        writer.b("images");
        StringBuilder images = writer.a;
        Set imagesArguments = new HashSet<>();
        Integer imagesFirst = 250;
        if (imagesFirst != null) {
            if (!imagesArguments.add("first")) {
                throw new RuntimeException(androidx.appcompat.view.a_2.a("Already specified argument ", "first"));
            }
            androidx.constraintlayout.core.state.t_2.a(images, '(', "first", ':');
            writer.a.append(imagesFirst);
            imagesNoArgs = 0;
        }
        if (imagesNoArgs == 0) {
            images.append(')');
        }
        writer.a.append('{');
        StringBuilder imageEdges = writer.a;
        imageEdges.append("edges");
        imageEdges.append('{');
        imageEdges.append("node");
        imageEdges.append('{');
        // Image nodes always request id plus whatever ImageQuery.url() appends.
        ImageQuery image = new ImageQuery(imageEdges);
        image.b("id");
        image.url();
        imageEdges.append('}').append('}');
        writer.a.append('}');
        writer.variants(VariantArguments.INSTANCE, new VariantFieldsWriter());
    }
}
