package callback;

/**
 * An ad whose load result is handed to a LoadCallback; the loader itself (WaterfallAdLoader).
 */
public interface AdData {
}
