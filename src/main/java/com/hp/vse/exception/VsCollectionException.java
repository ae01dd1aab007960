package com.hp.vse.exception;

/**
 * A failure of the collection of VSEs.
 */
public class VsCollectionException extends Exception {

    public VsCollectionException(String message) {
        super(message);
    }
}
