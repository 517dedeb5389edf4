package app.graph;

/** A storefront call, as the client hands it out. */
public interface GraphQuery {
}
