/*
 * Builds the application's menu bar and turns each user choice into a change of shared
 * configuration. Every action writes a value into the ConfigProps singleton and then fires a
 * property change on the same key, so components listening on that key can react. The Collections
 * menu is filled from the DOC_COLLECTION_ARRAY property when the menu bar is built and again
 * whenever that property changes. Choosing a collection rebuilds the Dictionaries menu for it and
 * publishes it as DOC_COLLECTION. The Display menu opens dialogs for colors, fonts and gloss
 * suppression; in these, Preview applies a setting at once and Cancel restores the value read when
 * the dialog opened.
 */
package clip.clir.swing;

import clip.clir.model.DocCollection;
import clip.clir.model.dict.DictionaryInfo;
import clip.clir.ui.GridBagHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

/**
 * A very simple menu bar for the client package.
 */
public
class ClientMenuBar extends JMenuBar {
	JMenu collections;
	/**
	 * Keeps only one collection item selected at a time. setCollections uses it to find and remove
	 * earlier items, and docChosen reads the selected item's action command as an array index.
	 */
	ButtonGroup collectionGroup = new ButtonGroup();
	DocCollection[] docs = null;
	Properties props;
	/**
	 * The shared configuration store; every menu action writes here and fires a change on the same
	 * key.
	 */
	ConfigProps cp = ConfigProps.instance();
	JMenu configure, dictionaries;
	/**
	 * One check box per dictionary of the chosen collection, in the collection's own index order;
	 * replaced on each setDictionaries call.
	 */
	JCheckBoxMenuItem[] dictionaryCBs;
	JMenu help, display;
	/**
	 * Logical font names used until the constructor's background thread replaces them with the
	 * families installed on the system; chooseFont offers whichever array is current when it
	 * opens.
	 */
	String[] fontNames = { "Serif", "SansSerif", "Monospaced", "Dialog", "DialogInput" };

	/**
	 * Constructor.
	 */
	public ClientMenuBar() {
		// document collection menu
		collections = new JMenu("Collections");
		// The heading is a plain item outside collectionGroup, so it survives when setCollections
		// clears the old collection entries.
		JMenuItem heading = new JMenuItem("Document Collections");
		collections.add(heading);
		add(collections);

		// search/document configuration menu
		configure = new JMenu("Configure");

		JMenuItem searchConfig = new JMenuItem("Search Mode");
		configure.add(searchConfig);
		ButtonGroup searchGroup = new ButtonGroup();
		// Both radios start from the stored setting: true selects Automatic, false selects Manual.
		boolean b_searchMode = cp.getBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE);
		JRadioButtonMenuItem manual = new JRadioButtonMenuItem("Manual", !b_searchMode);
		configure.add(manual);
		JRadioButtonMenuItem automatic = new JRadioButtonMenuItem("Automatic", b_searchMode);
		configure.add(automatic);
		searchGroup.add(manual);
		searchGroup.add(automatic);
		// One listener serves both radios and derives the value from Manual alone, so choosing
		// Automatic gives b = true and choosing Manual gives b = false.
		ActionListener al =
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					boolean b = !manual.isSelected();
					cp.setBoolean(ConfigProps.AUTOMATIC_SEARCH_MODE, b);
					// The old value passed is the negation of the new one, not a value read back
					// from the store.
					cp.firePropertyChange(ConfigProps.AUTOMATIC_SEARCH_MODE, !b, b);
				}
			};
		manual.addActionListener(al);
		automatic.addActionListener(al);

		configure.addSeparator();

		boolean b_mmsa = cp.getBoolean(ConfigProps.MANUAL_MODE_SELECT_ALL);
		JRadioButtonMenuItem mmsi =
			new JRadioButtonMenuItem("Manual Mode - Select All", b_mmsa);
		configure.add(mmsi);
		mmsi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Because this item is in no ButtonGroup, each click flips it, so isSelected
					// gives the new setting.
					boolean b = mmsi.isSelected();
					cp.setBoolean(ConfigProps.MANUAL_MODE_SELECT_ALL, b);
					cp.firePropertyChange(ConfigProps.MANUAL_MODE_SELECT_ALL, !b, b);
				}
			});
			
		configure.addSeparator();
			
		JRadioButtonMenuItem relevanceMode = new JRadioButtonMenuItem("Relevance Judgement Mode");
		configure.add(relevanceMode);
		
		relevanceMode.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					boolean b = relevanceMode.isSelected();
					cp.setBoolean(ConfigProps.RELEVANCE_MODE, b);
					System.out.println("firing PC relevance mode...");
					cp.firePropertyChange(ConfigProps.RELEVANCE_MODE, !b, b);
				}
			});

		add(configure);

		// display options menu
		display = new JMenu("Display");
		add(display);

		// Each color item edits one stored color through chooseColor; the key picks the property
		// and the text is only the chooser's title.
		JMenuItem dcolor = new JMenuItem("Default Color");
		display.add(dcolor);
		dcolor.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					chooseColor(ConfigProps.GL_DEFAULT_COLOR, "Default for Gloss Terms");
				}
			});

		JMenuItem qcolor = new JMenuItem("Query Color");
		display.add(qcolor);
		qcolor.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					chooseColor(ConfigProps.GL_QUERY_COLOR, "Query Match of Gloss Terms");
				}
			});

		JMenuItem scolor = new JMenuItem("Foreign Language Color");
		display.add(scolor);
		scolor.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					chooseColor(ConfigProps.GL_SOURCE_COLOR, "Foreign Language Terms");
				}
			});

		display.addSeparator();

		// Each font item opens chooseFont for one stored font key.
		JMenuItem dfont = new JMenuItem("Default Font");
		display.add(dfont);
		dfont.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					chooseFont(ConfigProps.GL_DEFAULT_FONT, "Default Font", "sample text");
				}
			});

		JMenuItem mlffont = new JMenuItem("Most Likely Gloss Font");
		display.add(mlffont);
		mlffont.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					chooseFont(ConfigProps.GL_MOST_LIKELY_FONT, "Most Likely Gloss Font", "sample text");
				}
			});

		JMenuItem fontScript = new JMenuItem("Foreign Language Font");
		display.add(fontScript);
		fontScript.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					chooseFont(ConfigProps.GL_SOURCE_FONT, "Foreign Language Font", "???");
				}
			});

		display.addSeparator();
		
		// orientation: 1 = vertical, 0 = horizontal
		JMenu menuDS = new JMenu("Document Orientation");
		// Read once when the menu is built; a stored value other than 0 or 1 leaves both radios
		// unselected.
		final int orientationDoc = cp.getInteger(ConfigProps.DOC_ORIENTATION);
		ButtonGroup bgOrientationDS = new ButtonGroup();
		final JRadioButtonMenuItem v_ds = new JRadioButtonMenuItem("Vertical", (orientationDoc == 1));
		menuDS.add(v_ds);
		final JRadioButtonMenuItem h_ds = new JRadioButtonMenuItem("Horizontal", (orientationDoc == 0));
		menuDS.add(h_ds);
		bgOrientationDS.add(v_ds);
		bgOrientationDS.add(h_ds);
		display.add(menuDS);
		// One listener serves both radios and checks only the Vertical item: if it is selected the
		// listener stores 1, otherwise 0, and the fired old value is the other of the two.
		al =
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if ( v_ds.isSelected() ) {
						cp.setInteger(ConfigProps.DOC_ORIENTATION, 1);
						cp.firePropertyChange(ConfigProps.DOC_ORIENTATION, 0, 1);
					} else {
						cp.setInteger(ConfigProps.DOC_ORIENTATION, 0);
						cp.firePropertyChange(ConfigProps.DOC_ORIENTATION, 1, 0);
					}
				}
			};
		v_ds.addActionListener(al);
		h_ds.addActionListener(al);
		
		// search orientation
		menuDS = new JMenu("Search Orientation");
		// Uses the same 1/0 scheme as document orientation, applied to the DS_ORIENTATION key.
		final int orientationRPO = cp.getInteger(ConfigProps.DS_ORIENTATION);
		bgOrientationDS = new ButtonGroup();
		final JRadioButtonMenuItem v_rpo = new JRadioButtonMenuItem("Vertical", (orientationRPO == 1));
		menuDS.add(v_rpo);
		final JRadioButtonMenuItem h_rpo = new JRadioButtonMenuItem("Horizontal", (orientationRPO == 0));
		menuDS.add(h_rpo);
		bgOrientationDS.add(v_rpo);
		bgOrientationDS.add(h_rpo);
		display.add(menuDS);
		al =
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					if ( v_rpo.isSelected() ) {
						cp.setInteger(ConfigProps.DS_ORIENTATION, 1);
						cp.firePropertyChange(ConfigProps.DS_ORIENTATION, 0, 1);
					} else {
						cp.setInteger(ConfigProps.DS_ORIENTATION, 0);
						cp.firePropertyChange(ConfigProps.DS_ORIENTATION, 1, 0);
					}
				}
			};
		v_rpo.addActionListener(al);
		h_rpo.addActionListener(al);

		
		display.addSeparator();
		JMenuItem gsurpress = new JMenuItem("Configure Gloss Surpression");
		display.add(gsurpress);
		gsurpress.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					showSurpress();
				}
			});
			
		// dictionary menu
		dictionaries = new JMenu("Dictionaries");
		// Stays disabled until setDictionaries fills it for a chosen collection and enables it as
		// its last step.
		dictionaries.setEnabled(false);
		add(dictionaries);
		
		// help menu
		help = new JMenu("Help");
		add(help);

		//
		// set up property change listeners
		//

		// set of document collections
		ConfigProps cp = ConfigProps.instance();
		// Fills the Collections menu now if an array was stored before this menu bar was made;
		// later arrays arrive through the listener below.
		DocCollection[] docs = (DocCollection[])cp.getObject(ConfigProps.DOC_COLLECTION_ARRAY);
		if ( docs != null ) {
			setCollections(docs);
		}
		cp.addPropertyChangeListener(ConfigProps.DOC_COLLECTION_ARRAY,
		new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// The listener ignores the event's values and reads the array back from the store,
				// so the store must be written before the change is fired.
				DocCollection[] docs = (DocCollection[])cp.getObject(ConfigProps.DOC_COLLECTION_ARRAY);
				System.out.println("setting collection... #="+docs.length);
				setCollections(docs);
			}
		});

		// load the font names off the local graphics system
		new Thread() {
			// Font families are fetched off the event thread; until run finishes, fontNames keeps
			// the five logical names.
			public void run() {
				GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				fontNames = ge.getAvailableFontFamilyNames();
			}
		}.start();
	}
	
	/**
	 * Rebuilds the Dictionaries menu for one collection: an "All Dictionaries" box, then one box
	 * per dictionary, all checked. While All is checked, the individual boxes stay disabled.
	 * Unchecking All enables them, and each one then toggles its own DictionaryInfo. Every change
	 * fires DICTIONARY_CHOSEN.
	 */
	private void setDictionaries(final DocCollection dc) {
		System.out.println("Set Dictionaries... ");
		// removeAll drops the previous collection's items, including the old All box and its
		// listener.
		dictionaries.removeAll();
		JCheckBoxMenuItem allDictionaries = 
			new JCheckBoxMenuItem("All Dictionaries", true);
		dictionaries.add(allDictionaries);
		dictionaries.addSeparator();
		dictionaryCBs = new 
			JCheckBoxMenuItem[dc.dictionaryCount()];
		for ( int i = 0; i < dictionaryCBs.length; i++ ) {
			final DictionaryInfo di = dc.dictionaryInfoAt(i);
			dictionaryCBs[i] = new JCheckBoxMenuItem(di.getName(), true);
			dictionaryCBs[i].setEnabled(false);
			dictionaries.add(dictionaryCBs[i]);
			// Each box is bound to the DictionaryInfo captured for its index, so a click selects
			// or deselects that dictionary only.
			dictionaryCBs[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBoxMenuItem src = (JCheckBoxMenuItem) e.getSource();
					boolean b = src.isSelected();
					di.select(b);
					cp.firePropertyChange(ConfigProps.DICTIONARY_CHOSEN, !b, b);
				}
			});
		}
		// An ItemListener runs on both checking and unchecking. Either way, every dictionary is
		// reset to selected and every box is re-checked; only the enabled state follows All. For
		// example, unchecking All gives b = false, so every box becomes enabled but stays checked,
		// and the change fires with old true and new false.
		allDictionaries.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ie){
				JCheckBoxMenuItem src = (JCheckBoxMenuItem) ie.getSource();
				boolean b = src.isSelected();
				for ( int i = 0; i < dictionaryCBs.length; i++ ){
					DictionaryInfo d = dc.dictionaryInfoAt(i);
					d.select(true);
					dictionaryCBs[i].setSelected(true);
					dictionaryCBs[i].setEnabled(!b);
				}
				cp.firePropertyChange(ConfigProps.DICTIONARY_CHOSEN,!b,b);
			}
		});
		
		dictionaries.setEnabled(true);
	}

	/**
	 * Resolves the selected radio's action command, the index string set in setCollections,
	 * against the array now in the store. For example, the third item carries "2", so element 2 is
	 * chosen. This requires a radio to be selected and the stored array to be the one the menu was
	 * built from.
	 */
	private void docChosen() {
		System.out.println("doc chosen...");
		DocCollection coll = (((DocCollection[])cp.getObject(ConfigProps.DOC_COLLECTION_ARRAY))[
			Integer.parseInt(collectionGroup.getSelection().getActionCommand())]);
		// The Dictionaries menu is rebuilt before the collection is stored and announced.
		setDictionaries(coll);
		cp.setObject(ConfigProps.DOC_COLLECTION, coll);
		cp.firePropertyChange(ConfigProps.DOC_COLLECTION, null, coll);
	}
	
	/**
	 * Replaces every collection radio item with one per array element, labelled name(language),
	 * whose action command is its array index. A single shared listener routes each click to
	 * docChosen.
	 */
	private void setCollections(final DocCollection[] docs) {
		System.out.println("menu.setCollections...");
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				docChosen();
			}
		};
		// the collections of an earlier reply go
		while ( collectionGroup.getButtonCount() > 0 ) {
			AbstractButton old = (AbstractButton)collectionGroup.getElements().nextElement();
			collectionGroup.remove(old);
			collections.remove(old);
		}
		for ( int i = 0; i < docs.length; i++ ) {
			String label = docs[i].getName()+"("
					+docs[i].getLanguage()+")";
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(label);
			item.setActionCommand(""+i);
			collectionGroup.add(item);
			collections.add(item);
			item.addActionListener(al);
		}		
	}

	///////////////////////////////////////////////////////////////////
	//
	//	Support routines
	//
	///////////////////////////////////////////////////////////////////

	private void chooseColor(String key, String title) {
		// Opens a modal chooser seeded with the stored color. A null result means the chooser was
		// cancelled, and an equal color is not written, so only a real change is stored and fired.
		Color old = (Color)cp.getObject(key);
		Color color = JColorChooser.showDialog(this, title, old);
		if ( color != null && !color.equals(old) ) {
			cp.setObject(key, color);
			cp.firePropertyChange(key, old, color);
		}
	}
	/**
	 * Builds a dialog with name, style and size boxes preset from the stored font. Okay and
	 * Preview both build a Font from the boxes, store it and fire the key with the font read at
	 * open as the old value; Okay also hides the dialog. Cancel writes back the font read at open,
	 * undoing any previews.
	 */
	private void chooseFont(final String propID, String title, String sampleText) {
		JFrame f = getParentFrame();
		final Font old_font = cp.getFont(propID);

		final JDialog dialog = new JDialog(f, title);
		JPanel panel = new JPanel(new GridBagLayout());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagHelper gbh = new GridBagHelper();
		gbh.setPosSize(0, 0, 1, 1);
		gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0.0, 0.0);
		panel.add(new JLabel("Font Name: "), gbh);
		gbh.setPosSize(1, 0, 1, 1);
		final JComboBox namebox = new JComboBox(fontNames);
		panel.add(namebox, gbh);
		System.out.println("Font Name{"+old_font.getFontName()+"}");
		// Preselects by family; if the family is not in fontNames, the non-editable combo keeps
		// its first entry.
		namebox.setSelectedItem(old_font.getFamily());
		gbh.setPosSize(0, 1, 1, 1);
		panel.add(new JLabel("Font Style: "), gbh);
		gbh.setPosSize(1, 1, 1, 1);
		String[] styleNames = { "Plain", "Bold", "Italic" };
		final JComboBox styleBox = new JComboBox(styleNames);
		panel.add(styleBox, gbh);	
		// The first matching test wins, so a bold italic font preselects Bold.
		if ( old_font.isPlain() )
			styleBox.setSelectedItem("Plain");
		else if ( old_font.isBold() )
			styleBox.setSelectedItem("Bold");
		else if ( old_font.isItalic() )
			styleBox.setSelectedItem("Italic");
		gbh.setPosSize(0, 2, 1, 1);
		panel.add(new JLabel("Font Size: "), gbh);
		gbh.setPosSize(1, 2, 1, 1);
		String[] sizeNames = {"11","12","13","14", "16", "20", "24", "30", "36" };
		final JComboBox sizeBox = new JComboBox(sizeNames);
		panel.add(sizeBox, gbh);
		// The size is matched as text; a stored size missing from the list, say 15, leaves "11"
		// selected.
		sizeBox.setSelectedItem("" + old_font.getSize());
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton b = new JButton("Okay");
		buttonPanel.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String name = (String)namebox.getSelectedItem();
				String styleName = (String)styleBox.getSelectedItem();
				int style;
				// Any style other than Plain or Bold maps to Font.ITALIC, which covers the three
				// entries of styleBox.
				if ( styleName.equals("Plain" ) )
					style = Font.PLAIN;
				else if ( styleName.equals("Bold") )
					style = Font.BOLD;
				else
					style = Font.ITALIC;
				// Each entry in sizeNames is an integer string, so it parses directly.
				int size = Integer.parseInt((String)sizeBox.getSelectedItem());
				Font font = new Font(name, style, size);
				cp.setObject(propID, font);
				cp.firePropertyChange(propID, old_font, font);
				dialog.setVisible(false);
			}
		});
		b = new JButton("Preview");
		buttonPanel.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String name = (String)namebox.getSelectedItem();
				String styleName = (String)styleBox.getSelectedItem();
				int style;
				if ( styleName.equals("Plain" ) )
					style = Font.PLAIN;
				else if ( styleName.equals("Bold") )
					style = Font.BOLD;
				else
					style = Font.ITALIC;
				int size = Integer.parseInt((String)sizeBox.getSelectedItem());
				Font font = new Font(name, style, size);
				cp.setObject(propID, font);
				cp.firePropertyChange(propID, old_font, font);
			}
		});
		b = new JButton("Cancel");
		buttonPanel.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cp.setObject(propID, old_font);
				cp.firePropertyChange(propID, old_font, old_font);
				dialog.setVisible(false);
			}
		});
		gbh.setPosSize(0, 3, 2, 1);
		gbh.setResize(GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 0.0);
		panel.add(buttonPanel, gbh);
		dialog.pack();
		// Centers the dialog over the frame. With the frame at x = 100 and width 800, and the
		// packed dialog 300 wide, x becomes 100 + (800 - 300) / 2 = 350; y follows the same rule.
		Rectangle d1 = f.getBounds();
		Rectangle d2 = dialog.getBounds();
		dialog.setLocation(d1.x + (d1.width - d2.width) / 2,
							d1.y + (d1.height - d2.height) / 2);
		dialog.setVisible(true);
	}
	/**
	 * Edits two settings: edit distance, whose combo index equals the distance (index 3 means 3),
	 * and whether stems are suppressed.
	 */
	private void showSurpress() {
		JFrame f = getParentFrame();

		final JDialog dialog = new JDialog(f, "Configure gloss surpression");
		JPanel panel = new JPanel(new GridBagLayout());
		dialog.getContentPane().add(panel, BorderLayout.CENTER);
		GridBagHelper gbh = new GridBagHelper();
		gbh.setPosSize(0, 0, 1, 1);
		gbh.setResize(GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0.0, 0.0);
		panel.add(new JLabel("Edit Distance: "), gbh);
		gbh.setPosSize(1, 0, 1, 1);
		String[] nums = { "Don't surpress", "1", "2", "3", "4", "5", "6" };
		final JComboBox edBox = new JComboBox(nums);
		panel.add(edBox, gbh);
		final int old_ed = cp.getInteger(ConfigProps.EDIT_DISTANCE);
		// A stored -1, or any negative value, clamps to index 0, "Don't surpress"; stored values 1
		// to 6 select the matching digit.
		edBox.setSelectedIndex(Math.max(0,(old_ed)));
		gbh.setPosSize(0, 1, 1, 1);
		panel.add(new JLabel("Surpress Stems: "), gbh);
		gbh.setPosSize(1, 1, 1, 1);
		String[] yesNo = { "Yes", "No" };
		final JComboBox stemBox = new JComboBox(yesNo);
		panel.add(stemBox, gbh);
		final boolean old_ss = cp.getBoolean(ConfigProps.SURPRESS_STEMS);
		// "Yes" is index 0, so a stored true selects it.
		stemBox.setSelectedIndex(old_ss ? 0 : 1);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton b = new JButton("Okay");
		buttonPanel.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int ed = edBox.getSelectedIndex();
				// Index 0 becomes -1, the stored form of no suppression; indexes 1 to 6 already
				// equal the distances.
				if ( ed == 0 ) ed = -1;
				boolean ss = stemBox.getSelectedIndex() == 0;
				cp.setObject(ConfigProps.SURPRESS_STEMS, new Boolean(ss));
				cp.setObject(ConfigProps.EDIT_DISTANCE, new Integer(ed));
				cp.firePropertyChange(ConfigProps.SURPRESS_STEMS,
										new Boolean(!ss),
										new Boolean(ss));
				// The edit-distance change is fired with a null old value.
				cp.firePropertyChange(ConfigProps.EDIT_DISTANCE,
										null,
										new Integer(ed));
				dialog.setVisible(false);
			}
		});
		b = new JButton("Preview");
		buttonPanel.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Preview repeats the Okay conversion and firing but leaves the dialog open.
				int ed = edBox.getSelectedIndex();
				if ( ed == 0 ) ed = -1;
				boolean ss = stemBox.getSelectedIndex() == 0;
				cp.setObject(ConfigProps.SURPRESS_STEMS, new Boolean(ss));
				cp.setObject(ConfigProps.EDIT_DISTANCE, new Integer(ed));
				cp.firePropertyChange(ConfigProps.SURPRESS_STEMS,
										new Boolean(!ss),
										new Boolean(ss));
				cp.firePropertyChange(ConfigProps.EDIT_DISTANCE,
										null,
										new Integer(ed));
			}
		});
		b = new JButton("Cancel");
		buttonPanel.add(b);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Cancel writes back the values read when the dialog opened, overwriting any
				// previews, and fires both keys with null old values.
				cp.setObject(ConfigProps.SURPRESS_STEMS, new Boolean(old_ss));
				cp.setObject(ConfigProps.EDIT_DISTANCE, new Integer(old_ed));
				cp.firePropertyChange(ConfigProps.SURPRESS_STEMS,
										null,
										new Boolean(old_ss));
				cp.firePropertyChange(ConfigProps.EDIT_DISTANCE,
										null,
										new Integer(old_ed));
				dialog.setVisible(false);
			}
		});
		gbh.setPosSize(0, 3, 2, 1);
		gbh.setResize(GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 0.0);
		panel.add(buttonPanel, gbh);

		dialog.pack();
		Rectangle d1 = f.getBounds();
		Rectangle d2 = dialog.getBounds();
		dialog.setLocation(d1.x + (d1.width - d2.width) / 2,
							d1.y + (d1.height - d2.height) / 2);
		dialog.setVisible(true);
	}
	/**
	 * Climbs the parent chain to the top-level container and casts it to JFrame. The menu bar must
	 * be shown inside a JFrame, otherwise the cast throws ClassCastException.
	 */
	private JFrame getParentFrame() {
		Component comp = this;
		Component parent;
		while ( (parent = comp.getParent()) != null ) comp = parent;
		return (JFrame)comp;
	}

}
