package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;

/**
 * Something a request does before its page is created.
 */
public abstract class Action {

    public abstract void perform(Context ctx, GlibSession session) throws IOException;
}
