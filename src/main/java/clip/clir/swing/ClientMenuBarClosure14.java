package clip.clir.swing;

import java.awt.GraphicsEnvironment;

/********************************************************************
 *
 * ClientMenuBarClosure14 loads the font names off the local graphics system
 *****/
class ClientMenuBarClosure14 extends Thread {
    
    private final ClientMenuBar clientMenuBar;
    
    ClientMenuBarClosure14(final ClientMenuBar clientMenuBar) {
        this.clientMenuBar = clientMenuBar;
    }
    public void run() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        clientMenuBar.fontNames = ge.getAvailableFontFamilyNames();
    }
}
