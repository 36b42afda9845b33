package dortanex.tech.core;

/**
 * The publisher's listener for one ad type.
 */
public interface AdListener {
}
