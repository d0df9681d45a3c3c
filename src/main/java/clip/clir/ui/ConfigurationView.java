/*
 * Builds an AWT settings panel with choices for the search-result and document view types, survey
 * mode, gloss limits, source-word display, stem and edit-distance suppression, and per-category
 * text font and color. Each text category's font settings live in a FontColorInfo record stored in
 * fontColorInfos under the category label. The fontLabels choice picks which record the embedded
 * FontChooser edits, and the chooser writes every change straight back into that record, so the
 * font and color getters always read the latest edits. Collection fonts are added later by a
 * background font scan. Okay and Apply forward ActionEvents to the listeners the caller sets, and
 * setCollection also fires Apply.
 */
package clip.clir.ui;

import clip.clir.util.StringIntPair;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Widget for configuring the user interface.
 */
public class ConfigurationView extends Panel {
	// View Types
	public final static int VERTICAL_GLOSS = 0;
	public final static int HORIZONTAL_GLOSS = 1;
	public final static int MACHINE_TRANSLATION = 2;
	
	private Choice collection;
	private Choice docView;
	private Choice resView;
	private Choice displaySource;
	private Choice surpressStems;
	private Choice fontLabels;
	private Choice surveyMode;
	private FontChooser fontChooser;
	private TextField docMaxGlosses;
	private TextField srMaxGlosses;
	private TextField surpressEditDistance;
	/**
	 * Lookup from a choice index to a view id: resView and docView are filled from this array in
	 * the same order, so a selected index is also an index into it.
	 */
	private StringIntPair [] viewTypes;
	
	/**
	 * Maps a style name to its Font style constant as an Integer; being a TreeMap, FontChooser
	 * lists the names in sorted order: Bold, Italic, Plain.
	 */
	private TreeMap fontStyles = new TreeMap();
	/**
	 * Maps a display name to a Color; FontChooser's color choice lists these keys alphabetically,
	 * and stored records hold the name, not the Color.
	 */
	private TreeMap colors = new TreeMap();
	/**
	 * Maps a category label or collection name to its FontColorInfo; the records are edited in
	 * place by FontChooser rather than replaced.
	 */
	private TreeMap fontColorInfos = new TreeMap();
	private Label surveyLabel;

	/**
	 * Key for getSourceFont and getSourceColor; while it matches no entry, those return null and
	 * black.
	 */
	private String currentCollection = "";
	
	/** Listeners */
	private ActionListener okayListener = null;
	/**
	 * Both listeners stay null until set; the click handlers skip a null listener.
	 */
	private ActionListener applyListener = null;

	/**
	 * Constructor
	 *
	 */
	public ConfigurationView() {
		
		
		// Filled before FontChooser is built, because its constructor reads these keys for the
		// color choice.
		colors.put("Black", Color.black);
		colors.put("Blue", Color.blue);
		colors.put("Cyan", Color.cyan);
		colors.put("Dark Gray", Color.darkGray);
		colors.put("Green", Color.green);
		colors.put("Light Gray", Color.lightGray);
		colors.put("Magenta", Color.magenta);
		colors.put("Orange", Color.orange);
		colors.put("Pink", Color.pink);
		colors.put("Red", Color.red);
		colors.put("Yellow", Color.yellow);

		// Layout the view
		this.setLayout(new GridBagLayout());
		GridBagHelper gbh = new GridBagHelper();
		// Grid row counter: each setting puts its label in column 0 and its control in column 1 of
		// the same row.
		int row = 0;
		Component tmp;
		Font boldFont = new Font("SansSerif", Font.BOLD, 13);
		
		// Entry order fixes the index-to-id mapping, e.g. index 2 gives MACHINE_TRANSLATION.
		viewTypes = new StringIntPair [] {
			new StringIntPair("Vertical Gloss", VERTICAL_GLOSS),
			new StringIntPair("Horizontal Gloss", HORIZONTAL_GLOSS),
			new StringIntPair("Machine Translation", MACHINE_TRANSLATION)
		};
		
		// Search Results View
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		tmp = new Label("Search Result View: "); tmp.setFont(boldFont);
		add(tmp, gbh);
		resView = new Choice();
		for (int i = 0; i < viewTypes.length; i++) 
			resView.add(viewTypes[i].str);
		gbh.setPosSize(1, row, 1, 1);
		add(resView, gbh);

		// Document View
		row++;
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		tmp = new Label("Document View: "); tmp.setFont(boldFont);
		add(tmp, gbh);
		docView = new Choice();
		for (int i = 0; i < viewTypes.length; i++) 
			docView.add(viewTypes[i].str);
		gbh.setPosSize(1, row, 1, 1);
		add(docView, gbh);

		// Survey Mode
		row++;
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		surveyLabel = new Label("Survey Mode: "); surveyLabel.setFont(boldFont);
		add(surveyLabel, gbh);
		surveyMode = new Choice();
		surveyMode.add("Off");
		surveyMode.add("On");
		gbh.setPosSize(1, row, 1, 1);
		add(surveyMode, gbh);

		// Max Search Results Glosses
		row++;
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		tmp = new Label("Maximum number of Search Result Glosses: "); tmp.setFont(boldFont);
		add(tmp, gbh);
		// Starts at "3" with a 3-column width; the int getters fall back to 3 when the text isn't
		// a number.
		srMaxGlosses = new TextField("3", 3);
		gbh.setPosSize(1, row, 1, 1);
		add(srMaxGlosses, gbh);
						
		// Max Document View Glosses
		row++;
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		tmp = new Label("Maximum number of Document Glosses: "); tmp.setFont(boldFont);
		add(tmp, gbh);
		docMaxGlosses = new TextField("3", 3);
		gbh.setPosSize(1, row, 1, 1);
		add(docMaxGlosses, gbh);

		// Display Source Word in gloss?
		row++;
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		tmp = new Label("Display source word in Gloss: "); tmp.setFont(boldFont);
		add(tmp, gbh);
		displaySource = new Choice();
		displaySource.addItem("Yes");
		displaySource.addItem("No");
		gbh.setPosSize(1, row, 1, 1);
		add(displaySource, gbh);

		// Surpress Glosses with same stem?
		row++;
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		tmp = new Label("Surpress glosses with same stem: "); tmp.setFont(boldFont);
		add(tmp, gbh);
		surpressStems = new Choice();
		surpressStems.addItem("Yes");
		surpressStems.addItem("No");
		gbh.setPosSize(1, row, 1, 1);
		add(surpressStems, gbh);
		
		// Surpress Glosses with same edit distance
		row++;
		gbh.setPosSize(0, row, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
		tmp = new Label("Surpress glosses with edit distance: "); tmp.setFont(boldFont);
		add(tmp, gbh);
		surpressEditDistance = new TextField("3", 3);
		gbh.setPosSize(1, row, 1, 1);
		add(surpressEditDistance, gbh);

		row++;
				
		// Must be filled before FontChooser is constructed, since its style choice and updateFont
		// read these keys.
		fontStyles = new TreeMap();
		fontStyles.put("Plain", new Integer(Font.PLAIN));
		fontStyles.put("Bold", new Integer(Font.BOLD));
		fontStyles.put("Italic", new Integer(Font.ITALIC));

		// A single Vector is shared by all four built-in categories, so FontChooser's reference
		// check keeps its name list when switching among them.
		Vector family = new Vector();
		family.addElement("SansSerif");
		family.addElement("Serif");
		family.addElement("Monospaced");
		// Arguments are the default name, style, size and color, then the current ones, then
		// sample text and candidate font names; both sets start out equal.
		fontColorInfos.put("Meta Data", new FontColorInfo("SansSerif", "Plain", 13, "Black", "SansSerif", "Plain", 13, "Black", "ABCDEFGHI...", family));
		fontColorInfos.put("Other Gloss Terms", new FontColorInfo("SansSerif", "Plain", 13, "Black", "SansSerif", "Plain", 13, "Black", "ABCDEFGHI...", family));
		fontColorInfos.put("Most Likely Gloss Terms", new FontColorInfo("SansSerif", "Bold", 13, "Black", "SansSerif", "Bold", 13, "Black", "ABCDEFGHI...",family));
		fontColorInfos.put("Query Terms", new FontColorInfo("SansSerif", "Plain", 13, "Red", "SansSerif", "Plain", 13, "Red", "ABCDEFGHI...", family));
																												
		gbh.setPosSize(0, row, 1, 1);
		gbh.setInsets(20, 0, 0, 0);
		Component lbl = new Label("Text Settings:"); lbl.setFont(boldFont);
		add(lbl, gbh);
		gbh.setPosSize(1, row, 1, 1);
		fontLabels = new Choice();
		// Item order differs from the map's sorted order; the first item, "Most Likely Gloss
		// Terms", is selected at start, which is why the chooser is built on that record.
		fontLabels.addItem("Most Likely Gloss Terms");
		fontLabels.addItem("Query Terms");
		fontLabels.addItem("Other Gloss Terms");
		fontLabels.addItem("Meta Data");
		add(fontLabels, gbh);
		
		row++;

		fontChooser = new FontChooser(this, (FontColorInfo) fontColorInfos.get("Most Likely Gloss Terms"));
		gbh.setPosSize(0, row, 2, 1); 
		gbh.setInsets(0, 30, 0, 0);
		add(fontChooser,gbh);
		row++;
		
		// Switching category hands that category's record to the chooser, which then shows and
		// edits it.
		fontLabels.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				updateFontChooser();
			}
		});

		// Buttons
		Panel buttons = new Panel(new FlowLayout());
		Button b = new Button("Okay");
		b.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){okayClicked();}
		});
		buttons.add(b);
		b = new Button("Defaults");
		b.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){defaultsClicked();}
		});
		buttons.add(b);
		b = new Button("Apply");
		b.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){applyClicked();}
		});
		buttons.add(b);
		
        // The button row spans both columns and is anchored to the right.
        gbh.setPosSize(0, row, 2, 1);
		gbh.setResize(GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, 0, 0);
		gbh.setInsets(15, 0, 0, 0);
		add(buttons, gbh);	
	}
	
	/**
	 * Launches a new thread to find the unicode in the 
	 * default font. Sets up the default ressources 
	 * and adds this row to the font selection menu.
	 *
	 * @param source is the start unicode index
	 * @param collection is the collection name
	 */
	public void addCollectionFont(final char source, final String collection) {
		// Scanning every installed font can be slow, so it runs on a new thread; the collection
		// shows up in fontLabels only when the scan ends, and until then its source font reads as
		// null.
		new Thread() {
			public void run() { 
				findSourceFont(source, collection); 
			}
		}.start();				
	}
	
	/**
	 * Finds the font in the default font matching
	 * the character.
	 *
	 * @param source is the unicode
	 * @param collection is the collection name
	 */
	final void findSourceFont(final char source, String collection) {

		Vector family = new Vector();
		// Collects the name of each installed font that can draw the given character, in the order
		// getAllFonts returns them.
		Font f0[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();	
		for ( int i = 0; i < f0.length; i++ )
			if ( f0[i].canDisplay(source) )
				family.addElement(f0[i].getFontName());

		// When no font can draw the character, nothing is stored, so the collection keeps no
		// record. Otherwise the first match becomes both default and current font, with a default
		// size of 24, a current size of 16, and the single character as sample text.
		if ( family.size() > 0 ) {
			String defaultFont = (String) family.get(0);
			fontColorInfos.put(collection, new FontColorInfo(
				defaultFont, "Plain", 24, "Black", 
				defaultFont, 
				"Plain", 
				16, "Black", 
				""+source, 
				family
			));
			// Adding the same collection name twice replaces its record but adds a second item
			// with the same label.
			fontLabels.addItem(collection);
		}		
	}
	
	/**
	 * Adds the okay listener.
	 * 
	 * @param listener is the listener.
	 */
	public void setOkayListener(ActionListener listener) {
		okayListener = listener;
	}
	
	/**
	 * Adds the apply listener.
	 * 
	 * @param listener is the listener.
	 */	
	public void setApplyListener(ActionListener listener) {
		applyListener = listener;
	}
	
	/**
	 * Updates the font chooser panel to show the settings
	 * of the selected text type.
	 */
	private void updateFontChooser() {
		// Every item in fontLabels has a matching map entry, because items are added only
		// alongside a put.
		String str = (String) fontLabels.getSelectedItem();		
		FontColorInfo info = (FontColorInfo) fontColorInfos.get(str);
		fontChooser.setFontColorInfo(info);
	}

	/**
	 * Resets the view selections to their default values
	 */
	public void defaultsClicked() {
		// Only the two view choices are reset; gloss limits, toggles and fonts keep their values.
		docView.select(0);
		resView.select(0);
	}

	/**
	 * Called when the apply button is pressed
	 */
	public void applyClicked() {
		if ( applyListener != null )
			applyListener.actionPerformed(new ActionEvent(this, 0, "Apply Clicked"));
	}

	/**
	 * Called when the okay button is clicked
	 */
	public void okayClicked() {
		if ( okayListener != null )
			okayListener.actionPerformed(new ActionEvent(this, 0, "Okay Clicked"));
	}
	
	/**
	 * Gets the settings of this component
	 */
	public String getSettings() {
		// Builds comma-separated key=value pairs, e.g.
		// "display_source=true,doc_max_glosses=3,...", with fonts and colors written by their
		// toString. Reading the gloss limits may rewrite bad text fields back to "3".
		StringBuffer settings = new StringBuffer();		
		settings.append("display_source="+displaySourceWord());
		settings.append(",doc_max_glosses="+getDocMaxGlosses());
		settings.append(",sr_max_glosses="+getSRMaxGlosses());
		settings.append(",results_view="+getResultsView());
		settings.append(",doc_view="+getDocView());
		settings.append(",default_font="+getDefaultFont());
		settings.append(",query_font="+getQueryTermFont());
		settings.append(",most_likely_font="+getMostLikelyFont());
		settings.append(",default_color="+getDefaultColor());
		settings.append(",query_color="+getQueryTermColor());
		settings.append(",most_likely_color="+getMostLikelyColor());
		return settings.toString();
	}

	public boolean displaySourceWord() {
		// True only when the selected label is "Yes".
		return displaySource.getSelectedItem().equals("Yes");
	}

	public boolean surpressStems() {
		return surpressStems.getSelectedItem().equals("Yes");
	}
	
	public int getEditDistance() {
		// Non-numeric text such as "" or "abc" resets the field to "3" and returns 3; any
		// parseable int, negative included, is returned as is.
		try { return Integer.parseInt(surpressEditDistance.getText()); }
		catch ( Exception ex ) { surpressEditDistance.setText("3"); return 3; }
	}

	public int getDocMaxGlosses() {
		try { return Integer.parseInt(docMaxGlosses.getText()); }
		catch ( Exception ex ) { docMaxGlosses.setText("3"); return 3; }
	}

	public int getSRMaxGlosses() {
		try { return Integer.parseInt(srMaxGlosses.getText()); }
		catch ( Exception ex ) { srMaxGlosses.setText("3"); return 3; }
	}

	public int getResultsView() {
		// Converts the selected position to a view id through viewTypes, e.g. "Horizontal Gloss"
		// at index 1 gives HORIZONTAL_GLOSS.
		return viewTypes[resView.getSelectedIndex()].id;
	}

	public int getDocView() {
		return viewTypes[docView.getSelectedIndex()].id;
	}

	public Font getMetaDataFont() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Meta Data");
		// The stored style name is turned into a Font constant through fontStyles; the values are
		// whatever the chooser last wrote into the record.
		return new Font(val.cName, ((Integer)fontStyles.get(val.cStyle)).intValue(), val.cSize);
	}
	
	public Color getMetaDataColor() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Meta Data");
		// Returns the Color stored under the record's color name.
		return (Color) colors.get(val.cColor);
	}
	
	public Font getDefaultFont() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Other Gloss Terms");
		return new Font(val.cName, ((Integer)fontStyles.get(val.cStyle)).intValue(), val.cSize);
	}

	public Color getDefaultColor() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Other Gloss Terms");
		return (Color) colors.get(val.cColor);
	}

	public Font getQueryTermFont() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Query Terms");
		return new Font(val.cName, ((Integer)fontStyles.get(val.cStyle)).intValue(), val.cSize);
	}
	
	public Color getQueryTermColor() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Query Terms");
		return (Color) colors.get(val.cColor);
	}
	
	public Font getMostLikelyFont() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Most Likely Gloss Terms");
		return new Font(val.cName, ((Integer)fontStyles.get(val.cStyle)).intValue(), val.cSize);
	}
	
	public Color getMostLikelyColor() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get("Most Likely Gloss Terms");
		return (Color) colors.get(val.cColor);
	}

	public void setCollection(String collection) {
		// Firing Apply lets the listener re-read getSourceFont and getSourceColor for the new
		// collection.
		currentCollection = collection;
		applyClicked();
	}

	public Font getSourceFont() {
		// Null when the collection has no record, because its scan hasn't finished or found no
		// font.
		FontColorInfo val = (FontColorInfo) fontColorInfos.get(currentCollection);
		return (val == null) ? null :
			new Font(val.cName, ((Integer)fontStyles.get(val.cStyle)).intValue(), val.cSize);
	}
	
	public Color getSourceColor() {
		FontColorInfo val = (FontColorInfo) fontColorInfos.get(currentCollection);
		// Falls back to black when the collection has no record.
		return (val == null) ? Color.black : (Color) colors.get(val.cColor);
	}
	
	/**
	 * Font settings for one text category: d-prefixed fields are defaults and c-prefixed fields
	 * are current values, with sample text and the font names to offer.
	 */
	class FontColorInfo {
		String dName, dStyle, dColor;
		String cName, cStyle, cColor;
		int dSize, cSize;
		String displayString;
		Vector fontNames;
		
		FontColorInfo(String dName, String dStyle, int dSize, String dColor,
					String cName, String cStyle, int cSize, String cColor, String s, Vector f) {
			this.dName = dName; this.dStyle = dStyle; this.dColor = dColor; this.dSize = dSize;
			this.cName = cName; this.cStyle = cStyle; this.cColor = cColor; this.cSize = cSize;
			displayString = s; fontNames = f;
			
		}
	}

	/**
	 * Editor for one FontColorInfo: a row of name, style and size choices, a color row, and a
	 * sample line drawn in the chosen font and color. It reads the style and color maps from its
	 * owner.
	 */
	static class FontChooser extends Panel {
		Choice name, style, size, color;
		SourceLabel fontTest;
		FontColorInfo info;
		private final ConfigurationView owner;
		
		FontChooser(ConfigurationView owner, FontColorInfo info) {
			this.owner = owner;
			this.info = info;
			setLayout(new GridBagLayout());
			GridBagHelper gbh = new GridBagHelper();
			Component tmp, tmp2;
			gbh.setPosSize(0, 0, 1, 1); gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0, 0);
			tmp = new Label("Font: ");
			add(tmp, gbh);
			gbh.setPosSize(1, 0, 1, 1);

			Font f = new Font("SansSerif", Font.PLAIN, 11);			
			tmp2 = new Label("Name "); tmp2.setFont(f);
			add(tmp2,gbh);
			
			name = new Choice();
			// The name choice offers only the fonts listed in the record.
			for (int i = 0; i < info.fontNames.size(); i++)
				name.addItem((String)info.fontNames.get(i));
			name.setFont(f);
			gbh.setPosSize(2, 0, 1, 1);
			add(name, gbh);

			gbh.setPosSize(3, 0, 1, 1);
			tmp2 = new Label("  Style ");tmp2.setFont(f);;
			add(tmp2,gbh);

			style = new Choice();
			for ( Iterator iter = owner.fontStyles.keySet().iterator(); iter.hasNext(); )
				style.addItem((String) iter.next());
			style.setFont(f);
			gbh.setPosSize(4, 0, 1, 1);
			add(style, gbh);

			// Fixed size list; sizes are stored and selected as their decimal strings.
			int sizes [] = { 8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 24, 30, 36 };
			gbh.setPosSize(5, 0, 1, 1);
			tmp2 = new Label("  Size ");tmp2.setFont(f);;
			add(tmp2,gbh);

			size = new Choice();
			for (int i = 0; i < sizes.length; i++)
				size.addItem(""+sizes[i]);
			size.setFont(f);
			gbh.setPosSize(6, 0, 1, 1);
			add(size, gbh);
			
			gbh.setPosSize(0, 1, 1, 1);
			tmp = new Label("Color: ");
			add(tmp,gbh);

			color = new Choice();
			for ( Iterator iter = owner.colors.keySet().iterator(); iter.hasNext(); )
				color.addItem((String) iter.next());
			color.setFont(f);
			gbh.setPosSize(1, 1, 5, 1);
			add(color,gbh);	

			gbh.setPosSize(0, 2, 6, 1);
			gbh.setResize(GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1, 0);
			gbh.setPadding(15, 15);
			// The sample starts with the record's display string and is restyled on every change.
			fontTest = new SourceLabel(owner, info.displayString);
			add(fontTest, gbh);
					
			// A single listener serves all four choices, so any change writes all four values back
			// into the record.
			ItemListener listener = new ItemListener () {
					public void itemStateChanged(ItemEvent etmp) {
						updateFont();
					}
			};

			name.addItemListener(listener);
			style.addItemListener(listener);
			size.addItemListener(listener);
			color.addItemListener(listener);
			
			// Syncs the choices to the starting record and draws the first sample.
			setFontColorInfo(info);

		}

		public void setFontColorInfo(FontColorInfo info) {
			
			// Compares by reference: the name list is rebuilt only when the new record carries a
			// different Vector, e.g. when moving from a built-in category to a collection.
			if ( info.fontNames != this.info.fontNames ) {
				name.removeAll();
				for (int i = 0; i < info.fontNames.size(); i++)
					name.addItem((String)info.fontNames.get(i));
			}
			
			// The new record must be set before the selections, so updateFont writes into it and
			// not into the previous record.
			this.info = info;
			name.select(info.cName);
			style.select(info.cStyle);
			size.select(info.cSize+"");
			color.select(info.cColor);
			fontTest.setText(info.displayString);
			// Writes the selections into the record and restyles the sample.
			updateFont();
		}
		
		final void updateFont() {
			// Writing into the shared record is how ConfigurationView's getters see the user's
			// edits.
			info.cName = name.getSelectedItem();
			info.cStyle = style.getSelectedItem();
			// Parsing is safe here because every size item is a decimal string.
			info.cSize = Integer.parseInt(size.getSelectedItem());
			info.cColor = color.getSelectedItem();
			
			// Builds the sample font from the chosen name, the style constant from fontStyles, and
			// the size.
			Font f = new Font(info.cName, ((Integer)owner.fontStyles.get(info.cStyle)).intValue(), info.cSize);
			fontTest.setTheFont(f);
			fontTest.setColor((java.awt.Color)owner.colors.get(info.cColor));
			fontTest.repaint();
		}

		private void setDefaults() {
			// Restores the record's default values and pushes them through updateFont.
			name.select(info.dName);
			style.select(info.dStyle);
			size.select(info.dSize+"");
			color.select(info.dColor);
			updateFont();
		}

	}
	
	/**
	 * Draws one line of text in a set font and color at x 0 with its baseline at y 38, in a box
	 * preferring 200 by 40 pixels. Font and color are null until FontChooser sets them.
	 */
	static class SourceLabel extends Component {
		String text; Font f; FontMetrics fm; Color c;
		private final ConfigurationView owner;
		
		SourceLabel(ConfigurationView owner, String text) {
			this.owner = owner;
			this.fm = null;
			this.c = null;
			this.f = null;
			this.text = text;
		}
		void setText(String text) { this.text = text; }
		/**
		 * Keeps the metrics of each new font alongside the font itself.
		 */
		void setTheFont(Font f) { this.f = f; this.fm = getFontMetrics(f); }
		void setColor(Color c) { this.c = c; }
		public void paint(Graphics g) {
			g.setFont(f);
			g.setColor(c);
			g.drawString(text, 0, 38);
		}
	
		public Dimension getPreferredSize() { return new Dimension(200, 40); }
		public Dimension getMinimumSize() { return getPreferredSize(); }
	}
	
	/**
	 * Set the survey mode
	 */
	
	public void setSurveyMode(boolean mode) {
		// Enables the choice, then selects the label that matches the flag.
		surveyMode.setEnabled(true);
		if (mode) {
			surveyMode.select("On");
		} else {
			surveyMode.select("Off");
		}
	}
	
	/**
	 * Get whether survey mode is turned on or off
	 *
	 */
	public boolean getSurveyMode() {
		String surveyModeString = surveyMode.getSelectedItem();
		// True only when "On" is selected.
		return surveyModeString.equals("On");
	}

	
	
	
	
	////////////////////////////////////////////////////////////
	/////////////////////// test main //////////////////////////
	////////////////////////////////////////////////////////////
	public static void main(String [] args) {
		Frame frame = new Frame();
		StringIntPair [] list;

		list = new StringIntPair[]{
			new StringIntPair("Chinese", 0),
			new StringIntPair("Sports Illustrated", 1),
			new StringIntPair("Romanian", 2)
		};
		
		// pack sizes the frame to the view's preferred size before it is shown.
		frame.add(new ConfigurationView());
		frame.pack();
		frame.setVisible(true);
	}
}
