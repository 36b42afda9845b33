package dortanex.tech.unfiled;

/**
 * What an adapter reports its analytics to; each waterfall is one.
 */
public interface AnalyticTracker {
}
