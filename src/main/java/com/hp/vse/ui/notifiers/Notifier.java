package com.hp.vse.ui.notifiers;

/**
 * Emits JavaScript that a page runs.
 */
public interface Notifier {

    String emit();
}
