/*
 * Collects a title, text lines and notifiers, then write renders them as one HTML document.
 * Notifier script goes into the head as is, and the text lines become escaped paragraphs in the
 * order they were added.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.Notifier;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A page that writes itself to the response as HTML, with the script that its notifiers emit.
 */
public class PageG {

    private final String title;
    private final List<String> lines = new ArrayList<>();
    private final List<Notifier> notifiers = new ArrayList<>();

    public PageG(String title) {
        this.title = title;
    }

    /** Adds a line of text, written HTML-escaped. */
    public void addText(String text) {
        lines.add(text);
    }

    public void addNotifier(Notifier notifier) {
        notifiers.add(notifier);
    }

    public void write(Context context) throws IOException {
        context.getResponse().setContentType("text/html;charset=UTF-8");
        PrintWriter out = context.getResponse().getWriter();
        out.println("<html><head><title>" + escape(title) + "</title>");
        // No script element is written when there are no notifiers. Each emit() result is written
        // unescaped, so a notifier must escape its own values.
        if (!notifiers.isEmpty()) {
            out.println("<script>");
            for (Notifier notifier : notifiers) {
                out.println(notifier.emit());
            }
            out.println("</script>");
        }
        out.println("</head><body>");
        for (String line : lines) {
            out.println("<p>" + escape(line) + "</p>");
        }
        out.println("</body></html>");
    }

    private static String escape(String text) {
        // & is replaced first so the & of the entities added afterwards is not escaped again; for
        // example, Web <servers> becomes Web &lt;servers&gt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
