package com.hp.vse.session.notifiers;

import com.hp.vse.ui.notifiers.Notifier;

/**
 * @hierarchy-control FREE
 * @java2html
 */
public class CreateWorkspaceNotifier implements Notifier
{
    private String tool;
    
    public CreateWorkspaceNotifier(String tool)
    {
        this.tool = tool;
    }
    
    /**
     * Backslashes are escaped before quotes so the added quote escapes aren't doubled. A null tool
     * emits the text null.
     */
    public String emit()
    {
        // Escape the tool name so it stays inside the JavaScript string literal.
        String escaped = (tool == null) ? null : tool.replace("\\", "\\\\").replace("'", "\\'");
        return "MxPortalWorkspaceCreate('" + escaped + "');";
    }
}
