package refresh;

/**
 * Marks the fragments whose public refresh methods the host calls by name.
 */
public interface RefreshableFragment {
}
