package app.model;

/** A piece of shop content that is saved locally as one page (a page, the social media settings). */
public interface ContentModel {
}
