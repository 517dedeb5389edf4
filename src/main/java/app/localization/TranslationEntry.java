package app.localization;

/** One entry of a saved translation list. */
public class TranslationEntry {
}
