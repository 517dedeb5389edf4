package app.selection;

/** The tracks a player has selected. */
public class TrackSelections {
}
