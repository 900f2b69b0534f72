package solvifen.tools;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Helpers for the tool windows.
 */
public class utils {

    private utils() {
    }

    /**
     * The window icon of the tool windows.
     */
    public static Image getImage() {
        // Each call loads a new ImageIcon from the class path.
        return new ImageIcon(utils.class.getResource("/solvifen/icons/einstellungen.png")).getImage();
    }
}
