package clip.clir.swing;

import java.awt.Font;

import javax.swing.UIDefaults;

//Creates the MS Song font when the UI defaults ask for it
class DictionaryMainClosure implements UIDefaults.ActiveValue {
    public Object createValue(UIDefaults table) {
        return new Font("MS Song", Font.PLAIN, 16);
    }
}
