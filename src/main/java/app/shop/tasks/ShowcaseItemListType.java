/*
 * Captures the generic type ArrayList<ShowcaseItemDto> in a GenericType subclass; the ConfigLoader
 * argument is not stored.
 */
package app.shop.tasks;

import io.swagger.client.model.ShowcaseItemDto;

import java.util.ArrayList;

import app.reflect.GenericType;

public class ShowcaseItemListType extends GenericType<ArrayList<ShowcaseItemDto>> {
    public ShowcaseItemListType(ConfigLoader configLoader) {
    }
}
