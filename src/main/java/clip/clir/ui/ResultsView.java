/*
 * Shows one page of search-result surrogates in a scroll pane, lets the user open one result as
 * full text, and returns to the list with Back. setDocIds stores the whole id list and asks each
 * registered DocSurrogateRequestListener for the first page; showResults then fills a fixed array
 * of reusable views with the returned surrogates. Clicking a surrogate copies it into the
 * requested-document view and turns paging off; showDocument swaps the scroll pane's content for a
 * glossed text panel and saves the list's scroll position for Back. Okay, Apply and closing the
 * configuration dialog all run configViewApplying, which logs the settings and pushes them to
 * every view. beginNdx, resultIds and results are shared by paging, the page label and the button
 * states.
 */
package clip.clir.ui;

import clip.clir.comm.LogEvent;
import clip.clir.comm.LogListener;
import clip.clir.model.DocCollection;
import clip.clir.model.DocSurrogate;
import clip.clir.util.GlossSurpressor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * The panel used to display query results, navigate through the list, and
 * configure the view to suit the user.
 */
class ResultsView extends Panel {
    private final String title = "Maryland Translingual Detection System";

    private final Label docLabel;
    private final Label status;
    private final Panel resultsList;
    /**
     * One view per slot on a page, created once in the constructor and refilled on every page
     * change rather than rebuilt.
     */
    private final GlossDocSurrogateView[] dsv;
    /**
     * Page size, taken from the constructor's numDocs; it sizes dsv and sets the paging step.
     */
    private int numberToDisplay;
    private final Button prev, next, searchResults;
    final ScrollPane sp;
    private QueryMaker qm;
    private SimpleQueryMaker sqm;

    private final Vector dsRequestListeners = new Vector();
    private final Button configButton;
    private ConfigurationView configView = null;
    private Dialog configDialog = null;
    /**
     * Shown above the list only while a single document is open; configViewApplying checks its
     * visibility to decide which view to refresh.
     */
    private GlossDocSurrogateView requestedDoc;
    /**
     * Glossed label of the open document; null until showDocument first runs and not cleared when
     * the list returns, so configDoc and the resize handler keep updating it.
     */
    GlossedMultiLineLabel doc = null;

    /**
     * Zero-based position in resultIds of the first id on the current page; it moves only in steps
     * of numberToDisplay.
     */
    private int beginNdx = 0;
    /**
     * Surrogates of the current page; starts empty so the loop in configViewApplying does nothing
     * before the first search.
     */
    private DocSurrogate[] results = new DocSurrogate[0];
    /**
     * Stays null until setDocIds; showResults reads its length, so setDocIds must come before any
     * showResults call.
     */
    private String[] resultIds = null;

    private LogListener logListener;
    /**
     * List scroll offset saved when a document replaces the list; Back restores it.
     */
    private Point resultsScrollPosition = null;

    private DocCollection[] collections = null;
    private DocCollection collection = null;
    private final Choice collectionChoice;

    ResultsView(Frame frame, ActionListener listener, LogListener lListener,
            String queryFont, int numDocs, GlossDocSurrogateView dsrvTemplate, QueryListener qListener) {
        numberToDisplay = numDocs;
        logListener = lListener;

        // --- Initialize ConfigurationView ---
        configView = new ConfigurationView();
        // Okay applies the settings and hides the dialog; Apply only applies them and leaves the
        // dialog open.
        configView.setOkayListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                configViewClosing();
            }
        });
        configView.setApplyListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                configViewApplying();
            }
        });

        // add config dialog
        configDialog = new Dialog(frame, "Configure Viewer", false);
        // Closing the dialog window applies the settings just as Okay does.
        configDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent w) {
                configViewClosing();
            }
        });
        configDialog.setResizable(false);
        configDialog.add(configView, BorderLayout.CENTER);
        configDialog.pack();
        configDialog.setLocation(0, 0);

        // --- Set the layout for the main window ---
        setLayout(new GridBagLayout());
        GridBagHelper gbl = new GridBagHelper();

        // --- Title ---
        int row = 0;
        gbl.setPosSize(0, row, 2, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        gbl.setInsets(20, 20, 20, 0);
        Component c = new Label(title);
        c.setFont(new Font("SansSerif", Font.BOLD, 16));
        add(c, gbl);

        // --- Configure Button ---
        configButton = new Button("Configure");
        configButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showConfig();
            }
        });
        gbl.setPosSize(1, row, 1, 1);
        gbl.setResize(GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 0, 0);
        gbl.setInsets(20, 0, 0, 20);
        add(configButton, gbl);

        // --- Collection Selection ---
        row++;
        Container collectionBox = new Panel(new GridBagLayout());
        gbl.setPosSize(0, row, 2, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
        gbl.setInsets(0, 20, 0, 20);
        add(collectionBox, gbl);

        gbl.setPosSize(0, 0, 1, 1);
        gbl.setInsets(0, 0, 0, 0);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        c = new Label("Collection: ");
        c.setFont(new Font("SansSerif", Font.PLAIN, 12));
        collectionBox.add(c, gbl);

        gbl.setPosSize(1, 0, 1, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 1, 0);
        collectionChoice = new Choice();
        // Index 0 is a placeholder, which is why the item listener subtracts 1 before indexing
        // collections.
        collectionChoice.add("Choose Collection");
        // Stays disabled until setCollections supplies real entries.
        collectionChoice.setEnabled(false);
        collectionBox.add(collectionChoice, gbl);

        collectionChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // Maps the choice position to collections, e.g. selecting the third item (index 2)
                // gives collections[1]; the placeholder gives -1.
                int ndx = collectionChoice.getSelectedIndex() - 1;
                // Queries can only be entered while a real collection is selected.
                qm.setEnabled(ndx >= 0);
                qm.addQueryListener(qListener);
                if (ndx >= 0) {
                    // Picking the placeholder again leaves the previous collection in place, since
                    // this runs only for ndx >= 0.
                    collection = collections[ndx];
                    configView.setCollection(collection.getName());
                }
            }
        });

        // --- Query Expansion Box ---
        row++;
        // qm and sqm share one grid cell and only one is visible: qm while the list is shown, sqm
        // while a document is shown.
        qm = new QueryExpansion();
        qm.setEnabled(false);
        sqm = new SimpleQueryMaker();
        sqm.setVisible(false);
        gbl.setPosSize(0, row, 2, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
        gbl.setInsets(0, 20, 0, 20);
        add(qm, gbl);
        add(sqm, gbl);

        // --- Curr Doc Label ---
        row++;
        gbl.setPosSize(0, row, 2, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        gbl.setInsets(0, 20, 0, 0);
        docLabel = new Label();
        add(docLabel, gbl);

        // --- Search Results Button ---
        searchResults = new Button("Back");
        searchResults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchResultsClicked();
            }
        });
        // Back sits in the same row as docLabel, centred across both columns; setNavButtonsEnabled
        // keeps it enabled only while paging is off.
        gbl.setPosSize(0, row, 2, 1);
        gbl.setResize(GridBagConstraints.CENTER, GridBagConstraints.NONE, 0, 0);
        add(searchResults, gbl);

        //  --- Current Doc ---
        ActionListener surveyListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                surveyEvent(e);
            }
        };
        row++;
        // Separate copy of the template that shows the clicked document with a button label;
        // hidden until showDocument or showMTDoc.
        requestedDoc = dsrvTemplate.copy();
        requestedDoc.makeButtonLabel(true);
        requestedDoc.setVisible(false);
        gbl.setPosSize(0, row, 2, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0);
        gbl.setInsets(0, 20, 20, 0);
        add(requestedDoc, gbl);
        requestedDoc.setSurveyListener(surveyListener);

        // --- Results Panel ---
        row++;
        gbl.setPosSize(0, row, 2, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1, 1);
        gbl.setInsets(0, 20, 20, 20);
        resultsList = new Panel(new GridBagLayout());
        // The pane's single child is swapped between resultsList and a document panel as the view
        // changes.
        sp = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        sp.setSize(750, 440);
        sp.add(resultsList);
        sp.getVAdjustable().setUnitIncrement(14);
        add(sp, gbl);
        sp.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Keep the shown document's width matched to the viewport.
                if (doc != null) {
                    // Uses the same 20-pixel margin as showDocument, so a resized document wraps
                    // to the new viewport width.
                    doc.setPreferredWidth(sp.getViewportSize().width - 20);
                    // When the document is off screen only its width is stored; relayout waits
                    // until it is shown again.
                    if (doc.isShowing()) {
                        doc.invalidate();
                        sp.invalidate();
                        sp.validate();
                        sp.repaint();
                    }
                }
            }
        });

        dsv = new GlossDocSurrogateView[numberToDisplay];
        row = 0;
        gbl.setInsets(0, 0, 0, 0);

        // --- Add listener to document surrogates so that the selected document
        // will be displayed. ---
        ActionListener docRequestListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                docRequested(e);
            }
        };

        // This config event is used to initialize settings for the
        // document surrogates.
        PropertyChangeEvent initEvent = new PropertyChangeEvent(configView, "Init", null, null);
   
        // The bottom inset puts 8 pixels between consecutive surrogate entries.
        gbl.setInsets(0, 0, 8, 0);
        for (int i = 0; i < dsv.length; i++) {
            gbl.setPosSize(0, row, 1, 1);
            // Only the last row gets vertical weight, so spare height collects below the entries
            // and they stay packed at the top.
            if (i == dsv.length - 1) {
                gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 1);
            } else {
                gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 1, 0);
            }
            dsv[i] = dsrvTemplate.copy();
            // Each click reaches both the outer listener and docRequestListener, which loads the
            // clicked surrogate into requestedDoc.
            dsv[i].addActionListener(listener);
            dsv[i].addActionListener(docRequestListener);
            // Slots start empty, numbered by position, until the first page of surrogates arrives.
            dsv[i].setDocSurrogate(i, null);
            resultsList.add(dsv[i], gbl);
            // The Init event makes each new view take up the current configuration settings.
            dsv[i].propertyChange(initEvent);
            dsv[i].setSurveyListener(surveyListener);
            row++;
        }

        // --- Status Bar ---
        status = new Label("Maryland Translingual Detection System");
        gbl.setPosSize(0, row, 1, 1);
        gbl.setInsets(0, 20, 0, 0);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 0, 0);
        add(status, gbl);

        // --- Navigation Buttons ---
        Container navButtonBox = new Panel(new GridBagLayout());

        gbl.setPosSize(0, 0, 1, 1);
        gbl.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
        navButtonBox.add(new Label("Goto Page: "), gbl);

        gbl.setPosSize(1, 0, 1, 1);
        prev = new Button("Previous");
        prev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPrevResults();
            }
        });
        navButtonBox.add(prev, gbl);

        gbl.setPosSize(2, 0, 1, 1);
        next = new Button("Next");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showNextResults();
            }
        });
        navButtonBox.add(next, gbl);
        gbl.setInsets(0, 0, 0, 20);
        // The navigation box shares the status row, in column 1 and aligned right.
        gbl.setPosSize(1, row, 1, 1);
        gbl.setResize(GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 0, 0);
        add(navButtonBox, gbl);
        // Here beginNdx is 0 and resultIds is null, so Previous, Next and Back all start disabled.
        setNavButtonsEnabled(true);
    }

    /* Logs the survey record of the document view that fired the event.
     * All surveyable views use this same callback.
     */
    private void surveyEvent(ActionEvent e) {
        // The event source must be a GlossDocSurrogateView, which holds for both the list views
        // and requestedDoc that use this listener.
        String rec = ((GlossDocSurrogateView)e.getSource()).getSurveyRecord();
        LogEvent le = new LogEvent(LogEvent.SURVEY_ANSWER, rec);
        logListener.log(le);
    }

    /**
     * Appends one font entry and one choice entry per collection, after the placeholder, so choice
     * index i+1 matches collections[i]; each entry reads "name (language)".
     */
    public void setCollections(DocCollection[] collections) {
        this.collections = collections;
        for (int i = 0; i < this.collections.length; i++) {
            configView.addCollectionFont(collections[i].getTestChar(), collections[i].getName());
            collectionChoice.addItem(collections[i].getName() + " (" + collections[i].getLanguage() + ")");
        }
        collectionChoice.setEnabled(true);
    }

    /** Returns the currently selected collection */
    public DocCollection getCollection() {
        // Null until a real collection is chosen in the drop-down.
        return collection;
    }

    /** Displays the configuration window */
    private synchronized void showConfig() {
        // The button stays disabled while the dialog is open and is enabled again in
        // configViewClosing.
        configButton.setEnabled(false);
        configDialog.show();
    }

    /**
     * Shared by Okay and the dialog's window close: applies the settings, hides the dialog, then
     * enables Configure again.
     */
    final void configViewClosing() {
        configViewApplying();
        configDialog.hide();
        configButton.setEnabled(true);
    }

    /*
     * Method called when the user clicks on an individual document
     * surrogate. The clicked surrogate is copied into the requested-document
     * view and the navigation buttons are disabled.
     */
    private void docRequested(ActionEvent e) {
        // Paging off: Previous and Next disabled, Back enabled.
        setNavButtonsEnabled(false);
        GlossDocSurrogateView dsrv = (GlossDocSurrogateView) e.getSource();
        // Copies the clicked view's rank and surrogate, then an Init event applies the current
        // configuration to requestedDoc.
        requestedDoc.setDocSurrogate(dsrv.getDocNumber(), dsrv.getDocSurrogate());
        PropertyChangeEvent ev = new PropertyChangeEvent(configView, "Init", null, null);
        requestedDoc.propertyChange(ev);
    }

    /**
     * Displays the full text of the requested document.
     */
    public void showDocument(DocSurrogate doc) {
        // The parameter doc shadows the field; this.doc below is the field. The full query panel
        // gives way to the simple one while a document is open.
        qm.setVisible(false);
        sqm.setVisible(true);

        // show doc
        docLabel.setText("Showing Document # " + requestedDoc.getDocNumber());
        requestedDoc.setVisible(true);
        requestedDoc.invalidate();

        // Horizontal glosses unless the configuration asks for the vertical gloss view.
        int useVScroll = GlossedMultiLineLabel.HORIZONTAL;
        if (configView.getDocView() == ConfigurationView.VERTICAL_GLOSS) {
        	useVScroll = GlossedMultiLineLabel.VERTICAL;
        }
        // The width is the viewport minus 20 pixels, the same margin the resize handler uses.
        this.doc = new GlossedMultiLineLabel(
                configView.getDefaultFont(), configView.getMostLikelyFont(),
                configView.getQueryTermFont(), configView.getSourceFont(),
                configView.getDefaultColor(), configView.getMostLikelyColor(),
                configView.getQueryTermColor(), configView.getSourceColor(),
                sp.getViewportSize().width - 20, useVScroll,
                configView.getDocMaxGlosses(), 15, false);
        this.doc.showSourceWord(configView.displaySourceWord());
        this.doc.setEditDistance(configView.getEditDistance());
        this.doc.setHideStemMatches(configView.surpressStems());
        this.doc.setText(doc.getText());

        Container cnt = new Panel();
        cnt.add(this.doc);
        // Saves the list position before jumping to the top, so Back can return the user to the
        // same place.
        resultsScrollPosition = sp.getScrollPosition();
        sp.setScrollPosition(0, 0);
        // A ScrollPane holds one child, so adding the document panel replaces resultsList.
        sp.add(cnt);

        sp.invalidate();
        invalidate();
        validate();
    }

    /**
     * Shows plain text in a fixed 500-row, 100-column TextArea with no scrollbars; unlike
     * showDocument it leaves the scroll position and the query panels as they are.
     */
    public void showMTDoc(String mtDoc) {
        docLabel.setText("Showing MT Document...");
        requestedDoc.setVisible(true);
        requestedDoc.invalidate();

        Container cnt = new Panel();
        cnt.add(new TextArea(mtDoc, 500, 100, TextArea.SCROLLBARS_NONE));
        resultsScrollPosition = sp.getScrollPosition();
        sp.add(cnt);

        sp.invalidate();
        invalidate();
        validate();
    }

    /**
     * Called when the doc is being shown to configure it to match the current
     * configuration settings.
     */
    private void configDoc() {
        // Nothing to update before the first document has been shown.
        if (doc == null) {
            return;
        }
        int docView = configView.getDocView();
        // Only the two gloss views change orientation; any other view setting keeps the current
        // orientation.
        if (docView == ConfigurationView.VERTICAL_GLOSS) {
            doc.setOrientation(GlossedMultiLineLabel.VERTICAL);
        } else if (docView == ConfigurationView.HORIZONTAL_GLOSS) {
            doc.setOrientation(GlossedMultiLineLabel.HORIZONTAL);
        }
        doc.setDefaultColor(configView.getDefaultColor());
        doc.setDefaultFont(configView.getDefaultFont());
        doc.setQueryTermColor(configView.getQueryTermColor());
        doc.setQueryTermFont(configView.getQueryTermFont());
        doc.setMostLikelyColor(configView.getMostLikelyColor());
        doc.setMostLikelyFont(configView.getMostLikelyFont());
        doc.setSourceColor(configView.getSourceColor());
        doc.setSourceFont(configView.getSourceFont());
        doc.setMaxGlosses(configView.getDocMaxGlosses());
        doc.showSourceWord(configView.displaySourceWord());
        doc.setEditDistance(configView.getEditDistance());
        doc.setHideStemMatches(configView.surpressStems());
    }

    public ConfigurationView getConfigView() {
        return configView;
    }

    /**
     * Called when the configuration has changed and the changes must be
     * applied to the display.
     */
    private synchronized void configViewApplying() {
        // The full settings string is logged before any view changes.
        LogEvent le = new LogEvent(LogEvent.APPLY_CONFIG, "config_settings={" + configView.getSettings() + "}");
        logListener.log(le);
        
        qm.invalidate();
        qm.update(configView);

        int resultsView = configView.getResultsView();
        // One ResultsOrientation event carrying the results-view setting goes to every list view
        // and to requestedDoc.
        PropertyChangeEvent ev = new PropertyChangeEvent(configView,
                "ResultsOrientation", null, new Integer(resultsView));
        for (int i = 0; i < dsv.length; i++) {
            dsv[i].propertyChange(ev);
            dsv[i].invalidate();
        }
        // Gloss suppression runs only when an edit distance above 0 is set, and surrogates already
        // marked as calculated are skipped.
        for (int i = 0; i < results.length; i++) {
            if (!results[i].getEditDistanceCalculated() && (configView.getEditDistance() > 0)) {
                GlossSurpressor.surpress(results[i], configView.surpressStems(), configView.getEditDistance());
            }
        }
        // requestedDoc may hold no surrogate yet if nothing has been clicked.
        DocSurrogate requestedDocSurrogate = requestedDoc.getDocSurrogate();
        if (requestedDocSurrogate != null && !requestedDocSurrogate.getEditDistanceCalculated() && (configView.getEditDistance() > 0)) {
            GlossSurpressor.surpress(requestedDocSurrogate, configView.surpressStems(), configView.getEditDistance());
        }
        requestedDoc.propertyChange(ev);
        requestedDoc.invalidate();
        configDoc();
        resultsList.invalidate();

        // Repaint whichever view is currently shown so the new settings
        // take effect.
        if (!requestedDoc.isVisible()) {
            // List showing: re-lay out the pane and repaint every surrogate view.
            sp.validate();
            sp.repaint();
            resultsList.repaint();
            for (int i = 0; i < dsv.length; i++) {
                dsv[i].repaint();
            }
            qm.validate();
            qm.repaint();
        } else {
            // Document showing: re-lay out the whole panel and repaint the requested view and its
            // text.
            validate();
            requestedDoc.repaint();
            if (doc != null) {
                doc.repaint();
            }
            qm.validate();
            qm.repaint();
        }
    }

    /**
     * Walks up parents to the top container and returns it if it is a Frame, otherwise null.
     */
    public Frame getFrame(Component c) {

        while (c.getParent() != null) {
            c = c.getParent();
        }
        if (c instanceof Frame) {
            return (Frame) c;
        } else {
            return null;
        }
    }

    /**
     * For example start 20, page size 10 and 25 ids give "Results 21 to 25 of 25"; the empty case
     * checks results, not ndocs.
     */
    private String makeDocLabelString(int start, int ndocs) {
        if (results.length == 0) {
            return "No Results to Display";
        }
        return "Results " + (start + 1) + " to " +
                Math.min(start + numberToDisplay, ndocs) + " of " +
                ndocs;
    }

    private void setNavButtonsEnabled(boolean enabled) {
        // For example 25 ids, page 10, beginNdx 20: Previous on since 20 > 0, Next off since 30 is
        // not below 25.
        prev.setEnabled((enabled) && (beginNdx > 0));
        next.setEnabled((enabled) && ((resultIds != null) && (beginNdx + numberToDisplay < resultIds.length)));
        searchResults.setEnabled(!enabled);
    }

    /**
     * Resets to the first page; with 3 ids and a page of 10, only 3 ids are requested.
     */
    public void setDocIds(String[] ids) {
        resultIds = ids;
        beginNdx = 0;
        String[] docIds = new String[Math.min(numberToDisplay, ids.length)];
        System.arraycopy(ids, beginNdx, docIds, 0, Math.min(ids.length, numberToDisplay));
        submitDocSurrogateRequest(docIds);
    }

    private void showPrevResults() {
        // Previous is enabled only when beginNdx > 0, and beginNdx moves in whole pages, so a full
        // page of ids always exists here.
        beginNdx -= numberToDisplay;
        LogEvent le = new LogEvent(LogEvent.SHOW_PREV_RESULTS, "beginNdx=" + beginNdx);
        logListener.log(le);
        String[] ids = new String[numberToDisplay];
        System.arraycopy(resultIds, beginNdx, ids, 0, numberToDisplay);
        submitDocSurrogateRequest(ids);
    }

    private void showNextResults() {
        beginNdx += numberToDisplay;
        LogEvent le = new LogEvent(LogEvent.SHOW_NEXT_RESULTS, "beginNdx=" + beginNdx);
        logListener.log(le);
        // the last page may hold fewer than numberToDisplay ids
        int count = Math.min(numberToDisplay, resultIds.length - beginNdx);
        String[] ids = new String[count];
        System.arraycopy(resultIds, beginNdx, ids, 0, count);
        submitDocSurrogateRequest(ids);
    }

    private void searchResultsClicked() {
        // Back shows the stored page again at the scroll position saved when the document was
        // opened.
        showResults(results, resultsScrollPosition);
    }

    /**
     * New results always start at the top of the list.
     */
    public void showResults(DocSurrogate[] docs) {
        showResults(docs, new Point(0, 0));
    }

    private void showResults(DocSurrogate[] docs, Point scrollPosition) {
        qm.setVisible(true);
        sqm.setVisible(false);
        qm.invalidate();
        qm.validate();
        sp.setScrollPosition(scrollPosition);
        results = docs;

        setNavButtonsEnabled(true);
        docLabel.setText(makeDocLabelString(beginNdx, resultIds.length));

        requestedDoc.setVisible(false);

        for (int i = 0; i < numberToDisplay; i++) {
            // One-based overall rank, e.g. beginNdx 10 and slot 0 give 11.
            int myNdx = i + beginNdx + 1;
            if (i < docs.length) {
                dsv[i].setDocSurrogate(myNdx, docs[i]);
            } else {
                // Slots beyond the returned surrogates are cleared so a short last page shows no
                // leftovers.
                dsv[i].setDocSurrogate(myNdx, null);
            }
        }
        // Putting resultsList back replaces any document panel in the scroll pane.
        sp.add(resultsList);
        resultsList.invalidate();
        this.invalidate();
        this.validate();
        for (int i = 0; i < dsv.length; i++) {
            dsv[i].repaint();
        }
    }

    private void submitDocSurrogateRequest(String[] docIds) {
        // Holding the Vector's own lock makes add and remove wait during delivery; an exception
        // from one listener is printed and the rest are still called.
        synchronized (dsRequestListeners) {
            for (int i = 0; i < dsRequestListeners.size(); i++) {
                try {
                    ((DocSurrogateRequestListener) dsRequestListeners.elementAt(i)).sendDocSurrogateRequest(docIds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * Switches the viewer and its document views between normal and
     * survey mode.
     */
    public void setSurveyMode(boolean mode) {
        // Survey mode goes to the configuration view, every list view and requestedDoc.
        configView.setSurveyMode(mode);
        for (int i = 0; i < dsv.length; i++) {
            dsv[i].setSurveyMode(mode);
        }
        this.requestedDoc.setSurveyMode(mode);
    }

    public void addQueryListener(QueryListener listener) {
        qm.addQueryListener(listener);
    }

    public void removeQueryListener(QueryListener listener) {
        qm.removeQueryListener(listener);
    }

    public void addDSRequestListener(DocSurrogateRequestListener listener) {
        dsRequestListeners.addElement(listener);
    }

    public void removeDSRequestListener(DocSurrogateRequestListener listener) {
        dsRequestListeners.removeElement(listener);
    }

    public void updateStatusBar(String message, boolean wait) {
        status.setText(message);
        status.repaint();
        // Only the full query panel is locked while waiting; the simple panel is not touched.
        qm.setEnabled(!wait);
        setCursor(wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
