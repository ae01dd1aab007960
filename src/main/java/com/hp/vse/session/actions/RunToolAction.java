/*
 * Runs a named tool through the session's collector facade as a UI action. The tool and an
 * optional target are set by constructor or setters before perform is called. perform uses the
 * target as the URI when one is set and otherwise passes a null URI. Collection failures reach the
 * caller as an IOException carrying the localized message.
 */
package com.hp.vse.session.actions;

import com.hp.vse.datamgr.VsCollectorFacadeable;
import com.hp.vse.exception.VsCollectionException;
import com.hp.vse.session.VsSession;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.io.IOException;
import java.util.Collection;

/**
 * @hierarchy-control FREE
 * @java2html
 */
public class RunToolAction extends Action
{
    private String tool;
    private String target;
    
    public RunToolAction()
    {
        super();
    }
    
    public RunToolAction(String tool)
    {
        super();
        this.tool = tool;
    }
    
    public RunToolAction(String tool, String target)
    {
        super();
        this.tool = tool;
        this.target = target;
    }
    
    public void setTool(String tool)
    {
        this.tool = tool;
    }
    
    public String getTool()
    {
        return this.tool;
    }
    
    public void setTarget(String target)
    {
        this.target = target;
    }
    
    public String getTarget()
    {
        return this.target;
    }
    
    public void perform(Context ctx, GlibSession session)
        throws IOException
    {
        // The assertion is checked only when assertions are enabled, so with them off a null tool
        // still reaches runTool.
        assert(tool != null);
        // The cast throws ClassCastException for any session that is not a VsSession.
        VsSession vsSession = (VsSession) session;
        VsCollectorFacadeable facade = vsSession.getCollectorFacade();
        
        String uri = null;
        if (target == null) {
            Collection<?> selectedItems = vsSession.getSelection();
            if (!selectedItems.isEmpty()) {        
                // TODO get URI from selected items.
            }
        } else {
            uri = target;
        }
        try {
            facade.runTool(tool, uri);
        } catch (VsCollectionException ex) {
            // TODO get detailed error information.
            throw new IOException(ex.getLocalizedMessage());
        }
    }

}
