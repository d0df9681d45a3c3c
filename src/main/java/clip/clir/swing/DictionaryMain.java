/*
 * Starts the dictionary-based client. It installs default Swing fonts, reads the command-line
 * options, optionally overrides UI defaults from a properties file, connects to the server and
 * opens the client window with a single main screen. setSwingDefaults runs before the options
 * loop, so values from a -c: file replace the built-in fonts for the same keys. The connection is
 * made before any screen is built, and a failure there ends the program with exit status 1.
 */
package clip.clir.swing;

import clip.clir.comm.ClientSocketGateway;
import clip.clir.comm.ServerSocketGateway;

import java.awt.Color;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.text.StyleContext;

/********************************************************************
 *
 * DictionaryMain is the main class for the Dictionary-based CLIR experiment
 *****/
public class DictionaryMain {

	private static void setSwingDefaults() {

		UIManager.getDefaults().put("Label.font", new Font("Arial", Font.PLAIN, 16));
		UIManager.getDefaults().put("Text.font", new Font("Arial", Font.PLAIN, 13));
		UIManager.getDefaults().put("Button.font", new Font("Arial", Font.BOLD, 16));
		UIManager.getDefaults().put("Menu.font", new Font("Arial", Font.BOLD, 13));
		UIManager.getDefaults().put("MenuItem.font", new Font("Arial", Font.PLAIN, 13));
		UIManager.getDefaults().put("RadioButtonMenuItem.font", new Font("Arial", Font.PLAIN, 13));
		UIManager.getDefaults().put("ToggleButtonMenuItem.font", new Font("Arial", Font.PLAIN, 13));
		UIManager.getDefaults().put("RadioButton.font", new Font("Arial", Font.PLAIN, 11));
		UIManager.getDefaults().put("ToggleButton.font", new Font("Arial", Font.PLAIN, 16));
		UIManager.getDefaults().put("ShortDocSurrogateBox.font", new Font("Arial", Font.PLAIN, 16));
		UIManager.getDefaults().put("ShortDocSurrogateBox.target.font", new Font("MS Song", Font.PLAIN, 16));
		UIManager.getDefaults().put("JGlossedDoc.font", new Font("Arial", Font.PLAIN, 16));
		UIManager.getDefaults().put("JGlossedDoc.target.font", new Font("MS Song", Font.PLAIN, 16));

		StyleContext.getDefaultStyleContext()
			.getFont("MS Song", Font.PLAIN, 16);
	}


	/**
	 * Loads a java.util.Properties file and copies each entry into the Swing UI defaults under its
	 * own key, converting the value according to the key's suffix.
	 */
	public static void setConfigProperties(String configFile) throws IOException {

		Properties props = new Properties();
		FileInputStream in = new FileInputStream(configFile);
		// The stream is closed even when load throws; the IOException then passes to the caller.
		try {
			props.load(in);
		} finally {
			in.close();
		}
		Enumeration propNames = props.propertyNames();
		while(propNames.hasMoreElements()) {

			String propName = (String)propNames.nextElement();
			String prop = props.getProperty(propName);

			if(propName.endsWith(".font")) {
				// A font value is three whitespace-separated tokens for face, style and size, so
				// "Arial BOLD 14" becomes 14-point bold Arial. The face must be a single token,
				// and a missing token throws NoSuchElementException.
				StringTokenizer st = new StringTokenizer(prop);
				String font = st.nextToken(); //face
				String style = st.nextToken();
				// A style word other than PLAIN, BOLD or ITALIC leaves 0, which is the value of
				// Font.PLAIN.
				int iStyle = 0;
				if (style.equals("PLAIN")) {
					iStyle = Font.PLAIN;
				} else if (style.equals("BOLD")) {
					iStyle = Font.BOLD;
				} else if (style.equals("ITALIC")) {
					iStyle = Font.ITALIC;
				}
				int size = Integer.parseInt(st.nextToken());
				Font ff = new Font(font, iStyle, size);
				UIManager.getDefaults().put(propName, ff);
			} else if (propName.endsWith(".color")) {
				// A color value is three integers for red, green and blue, so "0 0 255" gives pure
				// blue; Color rejects any component outside 0 to 255 with
				// IllegalArgumentException.
				StringTokenizer st = new StringTokenizer(prop);
				int r = Integer.parseInt(st.nextToken());
				int g = Integer.parseInt(st.nextToken());
				int b = Integer.parseInt(st.nextToken());
				Color color = new Color(r, g, b);
				UIManager.getDefaults().put(propName, color);
			} else {
				// Any other key is stored as its raw string.
				UIManager.getDefaults().put(propName, prop);
			}
		}
	}

    public static void main(String [] argv)
    {
    	setSwingDefaults();

		String server = "localhost";
		int port = ServerSocketGateway.DEFAULT_PORT;
		// Options are read left to right, so a later -s: or -p: overrides an earlier one.
		// Unrecognized arguments are ignored, and a non-numeric -p: value throws
		// NumberFormatException out of main.
		for(int i = 0; i < argv.length; i++) {
			if (argv[i].startsWith("-s:")) {
				server = argv[i].substring(3);
			} else if (argv[i].startsWith("-p:")) {
				port = Integer.parseInt(argv[i].substring(3));
			} else if (argv[i].startsWith("-c:")) {
				// A bad config file is reported with a stack trace and startup continues; entries
				// applied before the failure stay in place.
				try {
					String config = argv[i].substring(3);
					setConfigProperties(config);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (argv[i].startsWith("-h")) {
				System.out.println("clip.clir.swing.DictionaryMain <options -s:server_name -p:port_number -c:config_path -h>");
				System.exit(1);
			}
		}

		//Make sure we have a connection
        try {
            ClientSocketGateway.instance().initialize(server, port);
            // If either call throws, the connection is treated as failed.
            UIControl.instance();
        } catch (Exception e) {
			System.out.println("Unable to establish connection to server...");
			System.exit(1);
        }

		IRScreen[] screens = new IRScreen[1];
        screens[0] =  new DictionaryFrontScreen();

		try {
			new ClientMain(screens);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	//Creates the MS Song font when the UI defaults ask for it
	static class SongFont implements UIDefaults.ActiveValue {
		/**
		 * UIDefaults calls createValue on every lookup of a key that holds this value, so each
		 * lookup gets a new Font instance.
		 */
		public Object createValue(UIDefaults table) {
			return new Font("MS Song", Font.PLAIN, 16);
		}
	}
}
