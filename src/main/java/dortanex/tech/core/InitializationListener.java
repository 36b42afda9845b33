package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * InitializationCallback calls one of these for each finished initialization request.
 */
public interface InitializationListener {
    void onInitializeSuccess();

    void onInitializeFailed(AdException error);
}
