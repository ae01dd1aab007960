/*
 * Builds the session page with lines for the user, the current collection's name and id, and its
 * node names joined with ", ". When the request names a tool, it also adds a workspace-creation
 * notifier.
 */
package com.hp.vse.session;

import com.hp.vse.session.notifiers.CreateWorkspaceNotifier;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

/**
 * The page of the user's session: the user, the current collection and its nodes.
 */
public class VseController extends ControllerBase {

    public PageG createPage(Context context, VsSession session) {
        PageG page = new PageG("VSE");
        // PageG escapes each text when it writes it, so a group name such as Web <servers> shows
        // as plain text.
        page.addText("User: " + session.getUser());
        page.addText("Collection: " + session.getCollectionName() + " (" + session.getCollectionId() + ")");
        page.addText("Nodes: " + String.join(", ", session.getNodeNames()));
        String tool = context.getRequest().getParameter("tool");
        if (tool != null) {
            page.addNotifier(new CreateWorkspaceNotifier(tool));
        }
        return page;
    }
}
