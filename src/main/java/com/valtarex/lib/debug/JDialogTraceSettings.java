/*
 * Shows a dialog for editing trace settings held in one static Properties object that every
 * instance shares, and passes the edited set to Trace.startLogging. The constructor builds and
 * lays out the controls through initComponents, then copies each stored property, or its default,
 * into a checkbox, text field or combo selection. Button and combo events go to adapter objects
 * that are given this dialog. applySettings writes every control back into the shared properties,
 * starts logging and disposes, while closeDialog only disposes. Property keys, default values and
 * resource keys come by index from the static strings table, built once when the class loads.
 */
package com.valtarex.lib.debug;

import com.valtarex.lib.util.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Dialog to capture the trace settings from the user
 */
public class JDialogTraceSettings extends JDialog
{
   /**
    * Public constant built the same way as each entry of the strings table, through toXorChars and
    * then decodeString.
    */
   public static final String CNAME = decodeString(toXorChars(""));
     /**
      * Each panel gets its own GridBagLayout instance, because one GridBagLayout keeps the
      * constraints of a single container.
      */
     GridBagLayout gridBagLayout5 = new GridBagLayout();
       GridBagLayout gridBagLayout4 = new GridBagLayout();
       GridBagLayout gridBagLayout3 = new GridBagLayout();
       GridBagLayout gridBagLayout2 = new GridBagLayout();
       GridBagLayout gridBagLayout1 = new GridBagLayout();
       JPanel jPanelButtons = new JPanel();
       JPanel jPanelFilters = new JPanel();
       JPanel jPanelOutputFields = new JPanel();
       JPanel jPanelDestination = new JPanel();
       JButton jButtonCancel = new JButton();
       JButton jButtonOK = new JButton();
       JCheckBox jCheckBoxContext = new JCheckBox();
       JCheckBox jCheckBoxTime = new JCheckBox();
       /**
        * Outer panel added to the content pane, with four rows: destination and output fields side
        * by side, then debug level, filters and buttons, each spanning both columns.
        */
       JPanel panel1 = new JPanel();
       JCheckBox jCheckBoxDate = new JCheckBox();
       JCheckBox jCheckBoxAppendFile = new JCheckBox();
       JCheckBox jCheckBoxOutputFile = new JCheckBox();
       JCheckBox jCheckBoxOutputConsole = new JCheckBox();
       JTextField jTextFieldMessage = new JTextField();
       JTextField jTextFieldContext = new JTextField();
       JTextField jTextFieldContextWidth = new JTextField();
       JLabel jLabelMessage = new JLabel();
       JLabel jLabelContext = new JLabel();
       JLabel jLabelFilter = new JLabel();
       JLabel jLabelContextWidth = new JLabel();
       /**
        * Items are added in the constructor, not in initComponents, so the selection code there
        * can rely on indexes 0 to 2.
        */
       JComboBox<String> jComboBoxFilter = new JComboBox<String>();
       JPanel jPanelDebugLevel = new JPanel();
       GridBagLayout gridBagLayout6 = new GridBagLayout();
       /**
        * The four titled borders are assigned in initComponents; they stay null until it runs.
        */
       TitledBorder titledBorder1;
       TitledBorder titledBorder2;
       TitledBorder titledBorder3;
       TitledBorder titledBorder4;
       JCheckBox jCheckBoxInfo = new JCheckBox();
       JCheckBox jCheckBoxError = new JCheckBox();
       JCheckBox jCheckBoxStack = new JCheckBox();

    /**
     * The resource manager containing all dialog strings
     */
    static ResourceManager res = ResourceManager.getManager(decodeString(toXorChars("")));

    /**
     * Trace properties shared by all instances of the dialog
     */
    static Properties m_propertiesTrace = new Properties ();
    /**
     * Each property key, default value and resource key the dialog uses is read from this table by
     * position. Reordering or removing an entry silently changes which property a control reads or
     * writes. The constructor, initComponents and applySettings each use their own index ranges.
     */
    private static final String[] strings = new String[] {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

    /**
     * Reads the shared static properties at construction time, so a dialog opened after an earlier
     * applySettings shows the values that call stored.
     */
    public JDialogTraceSettings(Frame frame, String title, boolean modal)
    {
        // The title passed here is replaced by setTitle inside initComponents once that line runs.
        super(frame, title, modal);

        // An exception anywhere below is only printed, leaving a dialog that may be partly filled
        // and never packed.
        try
        {
            // Must run before the combo items are added and the stored values are copied in, since
            // it creates the borders and places every control.
            initComponents();
            // Item order fixes the combo indexes 0, 1 and 2 that the filter branch further down
            // selects by number.
            jComboBoxFilter.addItem(res.getString(strings[68]));
            jComboBoxFilter.addItem(res.getString(strings[74]));
            jComboBoxFilter.addItem(res.getString(strings[78]));

            // Output Destination
            Boolean output;
            // new Boolean(String) is true only when the text equals "true", ignoring case, so any
            // other stored or default text leaves the box cleared. Trimming lets values with stray
            // spaces still match.
            output = new Boolean(m_propertiesTrace.getProperty(strings[75], strings[65]).trim());
            jCheckBoxOutputConsole.setSelected(output.booleanValue());
            output = new Boolean(m_propertiesTrace.getProperty(strings[71], strings[73]).trim());
            jCheckBoxOutputFile.setSelected(output.booleanValue());
            output = new Boolean(m_propertiesTrace.getProperty(strings[72], strings[69]).trim());
            jCheckBoxAppendFile.setSelected(output.booleanValue());
            
            // Debug levels
            Boolean debuglevelInfo = new Boolean(m_propertiesTrace.getProperty(strings[77], strings[60]).trim());
            // Same conversion for the three debug-level boxes: each is checked only when its
            // property, or its default, reads true.
            jCheckBoxInfo.setSelected(debuglevelInfo.booleanValue());
            Boolean debuglevelError = new Boolean(m_propertiesTrace.getProperty(strings[62], strings[63]).trim());
            jCheckBoxError.setSelected(debuglevelError.booleanValue());
            Boolean debuglevelStack = new Boolean(m_propertiesTrace.getProperty(strings[61], strings[76]).trim());
            jCheckBoxStack.setSelected(debuglevelStack.booleanValue());
 
            String contextWidth = m_propertiesTrace.getProperty(strings[66], "").trim();
            // Output fields are one string that may name several fields, and the checks below look
            // for each by substring.
            String outputFields = m_propertiesTrace.getProperty(strings[59], strings[79]).trim();
            jTextFieldContextWidth.setText(contextWidth);
            // indexOf tests containment, so order and separators in the stored string don't
            // matter. For example, a value holding both the date and context markers checks Date
            // and Context and clears Time.
            if(outputFields.indexOf(strings[70])!=-1) {
                jCheckBoxDate.setSelected(true);
            } else {
                jCheckBoxDate.setSelected(false);
            }
            if(outputFields.indexOf(strings[67])!=-1) {
                jCheckBoxTime.setSelected(true);
            } else {
                jCheckBoxTime.setSelected(false);
            }
            if(outputFields.indexOf(strings[64])!=-1) {
                jCheckBoxContext.setSelected(true);
            } else {
                jCheckBoxContext.setSelected(false);
            }

            // Filter type and values
            String filterValues = m_propertiesTrace.getProperty(strings[58], strings[81]).trim();
            // The match ignores case. A value equal to strings[56] selects item 1, one equal to
            // strings[57] selects item 2, and anything else, including the default, falls back to
            // item 0.
            if(filterValues.equalsIgnoreCase(strings[56])) {
                jComboBoxFilter.setSelectedIndex(1);
            } else if(filterValues.equalsIgnoreCase(strings[57])) {
                jComboBoxFilter.setSelectedIndex(2);
            } else {
                jComboBoxFilter.setSelectedIndex(0);
            }
            // Context and message filters are shown trimmed; applySettings stores them back
            // exactly as typed.
            jTextFieldContext.setText(m_propertiesTrace.getProperty(strings[82], "").trim());
            jTextFieldMessage.setText(m_propertiesTrace.getProperty(strings[80], "").trim());

            // Sizes the dialog to the preferred sizes of its laid-out panels, so the layout must
            // be complete before this call.
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a non-modal dialog with no owner frame and an empty title argument.
     */
    public JDialogTraceSettings()
    {
        this(null, "", false);
    }

    /**
     * Initialize the GUI components and add the action listeners
     */
    void initComponents() throws Exception
    {   
        // The three etched borders share the same white highlight and grey shadow; their titles
        // come from the resource manager.
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),res.getString(strings[2]));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),res.getString(strings[4]));
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),res.getString(strings[21]));
        titledBorder4 = new TitledBorder("");
        jPanelButtons.setLayout(gridBagLayout1);
        jPanelFilters.setLayout(gridBagLayout2);
        jPanelFilters.setBorder(titledBorder3);
        jPanelOutputFields.setBorder(titledBorder2);
        jPanelOutputFields.setLayout(gridBagLayout4);
        jPanelDestination.setBorder(titledBorder1);
        jPanelDestination.setLayout(gridBagLayout3);
        jButtonCancel.setText(res.getString(strings[1]));
        // Cancel, OK, the Time box and the filter combo each get an adapter holding this dialog,
        // which forwards the event.
        jButtonCancel.addActionListener(new JDialogTraceSettingsCancelAdapter(this));
        jButtonOK.setText(res.getString(strings[16]));
        jButtonOK.addActionListener(new JDialogTraceSettingsOkAdapter(this));
        jCheckBoxContext.setText(res.getString(strings[9]));
        jCheckBoxTime.setText(res.getString(strings[11]));
        jCheckBoxTime.addActionListener(new JDialogTraceSettingsTimeAdapter(this));
        panel1.setLayout(gridBagLayout5);
        jCheckBoxDate.setText(res.getString(strings[12]));
        jCheckBoxAppendFile.setText(res.getString(strings[13]));
        jCheckBoxOutputFile.setText(res.getString(strings[18]));
        jCheckBoxOutputConsole.setText(res.getString(strings[10]));
        jLabelMessage.setText(res.getString(strings[15]));
        jLabelContext.setText(res.getString(strings[5]));
        jLabelFilter.setText(res.getString(strings[3]));
        jLabelContextWidth.setText(res.getString(strings[19]));
        jComboBoxFilter.addActionListener(new JDialogTraceSettingsFilterAdapter(this));
        jPanelDebugLevel.setLayout(gridBagLayout6);
        // Fixed size, so the packed size from the constructor is the size the user sees.
        this.setResizable(false);
        this.setTitle(res.getString(strings[8]));
        // Narrow preferred width for the short width value; HORIZONTAL fill in its constraints
        // lets it stretch within its cell.
        jTextFieldContextWidth.setPreferredSize(new Dimension(25, 21));
        // Starting text only; the constructor overwrites it with the stored width, or with an
        // empty string.
        jTextFieldContextWidth.setText(strings[17]);
        jPanelDebugLevel.setBorder(titledBorder4);
        titledBorder4.setTitle(res.getString(strings[6]));
        jCheckBoxInfo.setText(res.getString(strings[14]));
        jCheckBoxError.setText(res.getString(strings[20]));
        jCheckBoxStack.setText(res.getString(strings[22]));
        // Filter panel grid: labels in column 0, inputs in column 1, rows for filter type, context
        // and message. The 0.5 x weight on the message field gives column 1 any spare width.
        jPanelFilters.add(
            jTextFieldMessage,
            new GridBagConstraints(
                1,
                2,
                1,
                1,
                0.5,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 7, 11),
                0,
                0));
        jPanelFilters.add(
            jLabelFilter,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(7, 12, 0, 0),
                0,
                0));
        jPanelFilters.add(
            jComboBoxFilter,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(7, 12, 0, 11),
                0,
                0));
        jPanelFilters.add(
            jTextFieldContext,
            new GridBagConstraints(
                1,
                1,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 0, 11),
                0,
                0));
        jPanelFilters.add(
            jLabelContext,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(12, 12, 0, 0),
                0,
                0));
        jPanelFilters.add(
            jLabelMessage,
            new GridBagConstraints(
                0,
                2,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(12, 12, 7, 0),
                0,
                0));
        // Row 0 of the outer panel: destination panel in column 0, output-fields panel in column
        // 1; the 0.5 weight on the latter takes the extra width.
        panel1.add(
            jPanelDestination,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 0),
                0,
                0));
        panel1.add(
            jPanelOutputFields,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                0.5,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11),
                0,
                0));
        // Debug levels sit in one row of three boxes; the 0.5 weight on the last one absorbs spare
        // width so the boxes stay packed to the left.
        panel1.add(
            jPanelDebugLevel,
            new GridBagConstraints(
                0,
                1,
                2,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11),
                0,
                0));
        jPanelDebugLevel.add(
            jCheckBoxInfo,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 7, 0, 0),
                0,
                0));
        jPanelDebugLevel.add(
            jCheckBoxError,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 12, 0, 0),
                0,
                0));
        jPanelDebugLevel.add(
            jCheckBoxStack,
            new GridBagConstraints(
                2,
                0,
                1,
                1,
                0.5,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 12, 0, 0),
                0,
                0));
        // Date, Time and Context span both columns in rows 0 to 2; row 3 holds the width label and
        // field.
        jPanelOutputFields.add(
            jCheckBoxDate,
            new GridBagConstraints(
                0,
                0,
                2,
                1,
                1.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(7, 7, 0, 0),
                0,
                0));
        jPanelOutputFields.add(
            jCheckBoxTime,
            new GridBagConstraints(
                0,
                1,
                2,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 7, 0, 0),
                0,
                0));
        jPanelOutputFields.add(
            jTextFieldContextWidth,
            new GridBagConstraints(
                1,
                3,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 12, 11, 11),
                0,
                0));
        // The 24-pixel left inset indents the label under the Context box, and ipadx 10 widens the
        // label.
        jPanelOutputFields.add(
            jLabelContextWidth,
            new GridBagConstraints(
                0,
                3,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 24, 11, 0),
                10,
                0));
        jPanelOutputFields.add(
            jCheckBoxContext,
            new GridBagConstraints(
                0,
                2,
                2,
                1,
                1.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 7, 0, 0),
                0,
                0));
        // Console and File stack in rows 0 and 1; Append is indented by 24 pixels beneath File.
        jPanelDestination.add(
            jCheckBoxOutputConsole,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.5,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(7, 7, 0, 0),
                0,
                0));
        jPanelDestination.add(
            jCheckBoxOutputFile,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 7, 0, 0),
                0,
                0));
        // The 0.5 y weight with NORTHWEST anchor keeps the three boxes at the top when the panel
        // is taller than they need.
        jPanelDestination.add(
            jCheckBoxAppendFile,
            new GridBagConstraints(
                0,
                2,
                1,
                1,
                0.0,
                0.5,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 24, 7, 0),
                0,
                0));
        // Only column 0 takes extra width, and OK is anchored east inside it, so OK and Cancel end
        // up together on the right with a 12-pixel gap.
        jPanelButtons.add(
            jButtonOK,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.5,
                0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                0,
                0));
        jPanelButtons.add(
            jButtonCancel,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 12, 0, 0),
                0,
                0));
        // Filters get the 0.5 y weight, so any extra height in the outer panel goes to this row.
        panel1.add(
            jPanelFilters,
            new GridBagConstraints(
                0,
                2,
                2,
                1,
                0.0,
                0.5,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11),
                0,
                0));
        panel1.add(
            jPanelButtons,
            new GridBagConstraints(
                0,
                3,
                2,
                1,
                0.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 11, 11),
                0,
                0));
        // The outer panel is added with strings[7] as its layout constraint.
        this.getContentPane().add(panel1, strings[7]);
    }

    /**
     * Shows the dialog and exits when it is closed
     */
    public static void main(String[] args)
    {
        // Modal dialog with no owner, run as a standalone program.
        JDialogTraceSettings dialog = new JDialogTraceSettings(null, strings[0], true);

        // For a modal dialog this blocks until it is disposed, through either applySettings or
        // closeDialog.
        dialog.setVisible(true);
        // Ends the JVM after the dialog closes; without this, an AWT thread could keep the process
        // alive.
        System.exit(0);
    }

    void onCancelAction(ActionEvent e)
    {
    }

    void onOkAction(ActionEvent e)
    {
    }

    void applySettings(ActionEvent e)
    {
        // Output destination console,file,append in console or file
        m_propertiesTrace.setProperty(strings[33], jCheckBoxOutputConsole.isSelected() ? strings[34] : strings[54]);
        // Each output and debug-level box stores one of two string values chosen by its selection
        // state, under its own key.
        m_propertiesTrace.setProperty(strings[35], jCheckBoxOutputFile.isSelected() ? strings[24] : strings[53]);
        m_propertiesTrace.setProperty(strings[32], jCheckBoxAppendFile.isSelected() ? strings[27] : strings[25]);
        
        // Debug levels: information, error, stack trace
        m_propertiesTrace.setProperty(strings[50], jCheckBoxInfo.isSelected() ? strings[46] : strings[51]);
        m_propertiesTrace.setProperty(strings[37], jCheckBoxError.isSelected() ? strings[26] : strings[36]);
        m_propertiesTrace.setProperty(strings[52], jCheckBoxStack.isSelected() ? strings[49] : strings[42]);
       
        // Context width and output fields/text
        String outputFields="";
        // Markers are appended in the order time, date, context, which the constructor's substring
        // checks read back in any order.
        if (jCheckBoxTime.isSelected())
        {
            outputFields+=strings[39];
        }
        
        if (jCheckBoxDate.isSelected())
        {
            outputFields+=strings[29];
        }
            
        if (jCheckBoxContext.isSelected())
        {
            outputFields+=strings[40];
        }
        // Trimming drops leading and trailing whitespace of the joined markers; with no box
        // checked the stored value is empty.
        m_propertiesTrace.setProperty(strings[44], outputFields.trim());
        
        // Width is stored exactly as typed; no parsing or range check happens here.
        m_propertiesTrace.setProperty(strings[47], jTextFieldContextWidth.getText());

        // Filter type
        String selectedFilter = (String) jComboBoxFilter.getSelectedItem();
        // The selected item text is matched against resource strings, ignoring case, to choose
        // which key and value to store. Each of the three branches writes its own key and value.
        if (selectedFilter.equalsIgnoreCase(res.getString(strings[28])))
        {
            m_propertiesTrace.setProperty(strings[45], strings[30]);
        }
        else if (selectedFilter.equalsIgnoreCase(res.getString(strings[41])))
        {
            m_propertiesTrace.setProperty(strings[43], strings[23]);
        }
        else
        {
            m_propertiesTrace.setProperty(strings[38], strings[55]);
        }
        
        // Name of contexts to filter
        String contexts = jTextFieldContext.getText();
        // Context and message text are stored untrimmed, exactly as the user typed them.
        m_propertiesTrace.setProperty(strings[48],contexts);
        // Filter message
        String message = jTextFieldMessage.getText();
        // The trace call and dispose follow, so nothing is applied and the dialog stays open if
        // any earlier step throws.
        m_propertiesTrace.setProperty(strings[31],message);
        
        // Apply settings to trace tool
        Trace.startLogging(m_propertiesTrace);
        // Close dialog
        dispose();
    }

    /**
     * Closes without writing anything, so edits are dropped and the shared properties keep their
     * previous values.
     */
    void closeDialog(ActionEvent e)
    {
        dispose();
    }

    /**
     * Returns the characters of text; only when the text has exactly one character is that
     * character XORed with 'Q' first.
     */
    private static char[] toXorChars(String text)
    {
        char[] xorChars = text.toCharArray();
        // Any other length, including zero, returns the characters unchanged.
        if (xorChars.length == 1)
        {
            xorChars[0] ^= 'Q';
        }

        return xorChars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, cycling through
     * 'f', 'c', 'q', ';' and 'Q'. For example, index 7 gives 7 % 5 = 2 and uses 'q', and index 9
     * gives 4 and uses 'Q'. The caller's array is changed by this call.
     */
    private static String decodeString(char[] encoded)
    {
        for (int i = 0, len = encoded.length; i < len; i++)
        {
            switch (i % 5)
            {
            case 0:
                encoded[i] ^= 'f';
                break;
            case 1:
                encoded[i] ^= 'c';
                break;
            case 2:
                encoded[i] ^= 'q';
                break;
            case 3:
                encoded[i] ^= ';';
                break;
            default:
                encoded[i] ^= 'Q';
            }
        }
        // Interning returns the shared JVM instance, so equal results from different table entries
        // are the same object.
        return new String(encoded).intern();
    }

}
