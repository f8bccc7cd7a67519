/*
 * Builds and shows one fixed-layout Swing window for driving addressed display labels through a
 * controller: a device table, a clear button and a log area on the left, a toolbar along the top,
 * a status bar at the foot, and four tab pages on the right with address, stock, light,
 * display-text, sound and network settings. main queues construction on the event dispatch thread.
 * The constructor runs initComponents, which creates each control into a field, nests controls
 * into group panels, panels into tab pages and pages into the frame, then shows it. This code
 * attaches no listeners, so the controls hold and show values but trigger nothing.
 */
package com.example.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * The frame itself is the top-level window. Controls are kept in fields, while a few helpers (the
 * table's scroll pane, the work-mode button group and the heading label of the label tab) live
 * only as locals of initComponents.
 */
public class MainGUI extends JFrame {


    /**
     * Bar at the foot of the frame holding toolStripStatusLabel1, whose starting text means
     * "ready".
     */
    private JPanel statusStrip1;
    private JLabel toolStripStatusLabel1;
    private Timer timer1;
    /**
     * Tabbed pane on the right of the frame, from x 726. Pages are added in the order 1, 3, 4, 2,
     * so tab index 0 is tabPage1 and index 3 is tabPage2.
     */
    private JTabbedPane tabControl1;
    private JTabbedPane tabControl;
    private JLabel label1;
    private JLabel label2;
    private JLabel label5;
    private JLabel label13;
    private JLabel label15;
    private JLabel label16;
    private JLabel label12;
    private JLabel label14;
    private JLabel label17;
    private JLabel label18;
    private JLabel label19;
    private JLabel label20;
    private JLabel label21;
    private JLabel label22;
    private JLabel label23;
    private JLabel label24;
    private JLabel label25;
    private JLabel label26;
    private JLabel label29;
    private JLabel label36;
    private JLabel label3;
    private JLabel label4;
    private JLabel label7;
    private JLabel label8;
    private JLabel label6;
    private JLabel label34;
    private JLabel label35;
    private JLabel label37;
    private JLabel label39;
    private JLabel label38;
    private JLabel label41;
    private JLabel label40;
    private JLabel label48;
    private JLabel label47;
    private JLabel label46;
    private JLabel label45;
    private JLabel label44;
    private JLabel label43;
    private JLabel label42;
    private JLabel label31;
    private JLabel label52;
    private JLabel label51;
    private JLabel label50;
    private JLabel label49;
    private JLabel label33;
    private JLabel label32;
    private JLabel label30;
    private JLabel label28;
    private JLabel label27;
    private JLabel label11;
    private JLabel label10;
    private JLabel label9;
    /**
     * A JLabel used as the image area inside groupBox4. No icon or text is set on it here, so it
     * starts blank.
     */
    private JLabel pictureBox;
    private JPanel tabPage1;
    private JPanel tabPage2;
    private JPanel tabPage4;
    private JPanel tabPage3;
    private JPanel panel3;
    private JPanel groupBox7;
    private JPanel groupBox9;
    private JPanel groupBox8;
    private JPanel groupBox2;
    private JPanel groupBox6;
    private JPanel groupBox3;
    private JPanel gbServer;
    private JPanel gbClient;
    private JPanel groupBox11;
    private JPanel groupBox12;
    private JPanel groupBox15;
    private JPanel groupBox10;
    private JPanel groupBox5;
    private JPanel groupBox13;
    private JPanel groupBox14;
    private JPanel groupBox1;
    private JPanel groupBox4;
    private JComboBox<String> cmbFonts;
    private JComboBox<String> cmbExtLed;
    private JComboBox<String> cmbLightColor;
    private JComboBox<String> cmbOutStock_Size;
    private JComboBox<String> cmbStock_Size;
    private JComboBox<String> cmbTestChannel;
    private JComboBox<String> comboBox1;
    private JComboBox<String> cmbLine_PP;
    private JComboBox<String> toolStripComboBox1;
    /**
     * Spinner in the address-assignment box groupBox11. Its range is 0 to 255 from a start of 1,
     * so unlike the other address spinners it admits 0.
     */
    private JSpinner nupStart;
    /**
     * Like nud_addr and nudAddr_SetND, this spinner holds a label address from 1 to 255 in steps
     * of 1. The number editor does not commit typed text outside those bounds and falls back to
     * the last valid value.
     */
    private JSpinner nud_setAddr;
    /**
     * Stock count to set, from 0 to 9999 with a start of 100. nud_getStock and nud_outStockNum
     * share that range but start at 0.
     */
    private JSpinner nud_setStockNum;
    private JSpinner nud_addr;
    private JSpinner nud_getStock;
    private JSpinner nud_outStockNum;
    private JSpinner nudAddr_SetND;
    /**
     * Built in initComponents with the default SpinnerNumberModel, which has no minimum or
     * maximum. Unlike the bounded address spinners, it therefore accepts 0 and negative values.
     * Its label33 notes that 0 means broadcast.
     */
    private JSpinner nud_setBgAddr;
    /**
     * Display font size, also on an unbounded default number model, starting at 17.
     */
    private JSpinner nud_disSize;
    private JTextField txtLabelCounts;
    private JTextField txtPort;
    private JTextField txtControllerIP;
    private JTextField toolStripTextBox1;
    private JTextField txtNumbers;
    /**
     * Holds the controller ports as one string. label18 beside it asks for several ports to be
     * separated by "|".
     */
    private JTextField txtContPorts;
    private JTextField txtListenIP;
    private JTextField txtStch;
    private JTextField txt_X;
    private JTextField txtLine;
    /**
     * Sound entry for the LCD test box. label26 asks for several sounds to be separated by ",".
     */
    private JTextField txtSound;
    /**
     * Voice number for synthesis. label36 notes that custom voice numbers start at 101.
     */
    private JTextField txtSoundNumber;
    /**
     * The four stock coordinate fields start at stock X 70, Y 65 and outbound X 115, Y 85. The red
     * labels beside them give X as 0–298 and Y as 0–128, but only as text; a JTextField holds free
     * text.
     */
    private JTextField txtStock_Y;
    private JTextField txtStock_X;
    private JTextField txtOutStock_Y;
    private JTextField txtOutStock_X;
    private JTextField txtData_PP;
    private JTextField txtY_PP;
    private JTextField txtX_PP;
    private JTextField txtBGImgEdit;
    /**
     * Content for the QR-code row of the display, starting as "rc0805".
     */
    private JTextField txt_qr;
    private JTextField txt_dis4;
    private JTextField txt_dis3;
    private JTextField txt_dis2;
    private JTextField txt_dis1;
    /**
     * Log area placed straight on the frame. setEditable(false) stops typing by the user, but
     * setText and append from code still change it.
     */
    private JTextArea logText;
    private JButton btnSave;
    private JButton btnClear;
    private JButton btnGetAddress;
    private JButton btnLabelStop;
    private JButton btnLightOffs;
    private JButton btnCycleTest;
    private JButton btnSelfCheck;
    private JButton btnLightOff;
    private JButton btnLight;
    private JButton startButton;
    private JButton btnLCDExce;
    private JButton btnWriteAudio;
    private JButton btnSampleRate;
    private JButton btnSoftStart;
    private JButton btnSingleCycle;
    private JButton btnGetAddress_Exit;
    private JButton btnSetAddr;
    private JButton btnSetStock;
    private JButton btnGetStock;
    private JButton btnOutStock;
    private JButton btnOutStock_Cycle;
    private JButton btnDisBackground;
    private JButton btnGetLedColor;
    private JButton btnSetNumDisplay;
    private JButton btn_disSend_PP;
    private JButton btn_dis_PP;
    private JButton btn_BGImgSend;
    private JButton btn_disPreview;
    private JButton btn_BGImgStop;
    /**
     * Shows whatever listModel holds; adding to or removing from that model updates the list.
     */
    private JList<String> listView1;
    private DefaultListModel<String> listModel;
    /**
     * Device table in the top left of the frame, shown through a scroll pane built in
     * initComponents.
     */
    private JTable table;
    /**
     * Starts with zero rows and six columns (ID, IP address, port, type, count, serial number).
     * Rows added to this model appear in the table in insertion order.
     */
    private DefaultTableModel tableModel;
    JTable columnHeader1;
    JTable columnHeader2;
    JTable columnHeader3;
    JTable columnHeader4;
    JTable columnHeader5;
    JTable columnHeader6;
    JToolBar toolStrip1;
    JLabel toolStripLabel1;
    JLabel toolStripLabel2;
    private JSeparator toolStripSeparator1;
    /**
     * Server work mode. It shares one ButtonGroup with rbClientType, so selecting either one
     * clears the other.
     */
    private JRadioButton rbServerType;
    private JRadioButton rbClientType;

    /**
     * Builds the whole window and shows it before returning. Swing expects this to run on the
     * event dispatch thread, as main arranges.
     */
    public MainGUI() {
        initComponents();
    }

    /**
     * Works in phases: it first creates the controls and sets their bounds, text and models, then
     * creates all group panels, nests children into parents, builds the tab pages and tabbed pane,
     * adds the top-level parts to the frame and shows it. A panel may be filled after it has been
     * nested, because the parent holds the same object. Every field used in an add, however, must
     * already be assigned, since Container.add with null throws a NullPointerException.
     */
    private void initComponents() {
        label1 = new JLabel("标签数量：");
        label1.setBounds(45, 30, 98, 18);
        label3 = new JLabel("设置目标地址：");
        label3.setBounds(9, 75, 134, 18);
        label4 = new JLabel("设置库存数量：");
        label4.setBounds(9, 116, 134, 18);
        label5 = new JLabel("标签地址：");
        label5.setBounds(45, 34, 98, 18);
        label6 = new JLabel("标签地址：");
        label6.setBounds(45, 30, 98, 18);
        label7 = new JLabel("获取库存数量：");
        label7.setBounds(9, 155, 134, 18);
        label8 = new JLabel("出库数量：");
        label8.setBounds(45, 194, 98, 18);
        label9 = new JLabel();
        // setLocation followed by setSize has the same effect as one setBounds call. Both styles
        // appear below.
        label9.setLocation(new Point(26, 33));
        label9.setName("label9");
        label9.setSize(new Dimension(80, 18));
        label9.setText("第一行：");
        label10 = new JLabel();
        label10.setLocation(new Point(26, 69));
        label10.setName("label10");
        label10.setSize(new Dimension(80, 18));
        label10.setText("第二行：");
        label11 = new JLabel();
        label11.setLocation(new Point(26, 105));
        label11.setName("label11");
        label11.setSize(new Dimension(80, 18));
        label11.setText("第三行：");
        label12 = new JLabel();
        label12.setBounds(38, 34, 134, 18);
        label12.setName("label12");
        label12.setText("控制器IP地址：");
        label13 = new JLabel();
        label13.setBounds(402, 34, 98, 18);
        label13.setName("label13");
        label13.setText("监听端口：");
        label14 = new JLabel();
        label14.setBounds(438, 34, 62, 18);
        label14.setName("label14");
        label14.setText("端口：");
        label15 = new JLabel();
        label15.setBounds(63, 34, 98, 18);
        label15.setName("label15");
        label15.setText("标签数量：");
        label16 = new JLabel();
        label16.setOpaque(false);
        // Font is given by family name. If that family is not installed, Java maps it to its
        // logical Dialog font.
        label16.setFont(new Font("宋体", Font.BOLD, 12));
        label16.setForeground(Color.RED);
        label16.setBounds(45, 506, 536, 24);
        label16.setName("label16");
        // Red notice on the settings tab: saved configuration changes take effect only after the
        // service program restarts. It sits at y 506, level with btnSave.
        label16.setText("(修改配置保存后，需要重启服务程序才能生效)");
        label17 = new JLabel();
        label17.setBounds(38, 34, 134, 18);
        label17.setName("label17");
        label17.setText("服务器IP地址：");
        label18 = new JLabel();
        label18.setBounds(438, 70, 215, 18);
        label18.setForeground(Color.RED);
        label18.setName("label18");
        label18.setText("(多个端口之间以\"|\"分隔)");
        label19 = new JLabel();
        label19.setLocation(new Point(45, 39));
        label19.setName("label19");
        label19.setSize(new Dimension(98, 18));
        // This label gets a size and location but no text, so it shows nothing in the
        // address-assignment box.
        label19.setFocusable(true);
        label20 = new JLabel();
        label20.setBounds(22, 177, 62, 18);
        label20.setName("label20");
        label20.setSize(62, 18);
        label20.setText("内容：");
        label21 = new JLabel();
        label21.setBounds(22, 87, 62, 18);
        label21.setName("label21");
        label21.setSize(62, 18);
        label21.setText("字体：");
        label22 = new JLabel();
        label22.setBounds(231, 134, 89, 18);
        label22.setName("label22");
        label22.setSize(89, 18);
        label22.setText("X轴坐标：");
        label23 = new JLabel();
        label23.setBounds(22, 134, 62, 18);
        label23.setName("label23");
        label23.setSize(62, 18);
        label23.setText("行数：");
        label24 = new JLabel();
        label24.setBounds(222, 87, 98, 18);
        label24.setName("label24");
        label24.setSize(98, 18);
        label24.setText("塔灯颜色：");
        label25 = new JLabel();
        label25.setBounds(22, 40, 62, 18);
        label25.setName("label25");
        label25.setSize(62, 18);
        label25.setText("声音：");
        label26 = new JLabel();
        label26.setForeground(Color.RED);
        label26.setBounds(432, 40, 251, 18);
        label26.setName("label26");
        label26.setSize(251, 18);
        label26.setText("(连续测试多个声音以','分割)");
        label27 = new JLabel();
        label27.setLocation(new Point(26, 139));
        label27.setName("label27");
        label27.setSize(new Dimension(80, 18));
        label27.setText("第四行：");
        label28 = new JLabel();
        label28.setLocation(new Point(26, 173));
        label28.setName("label28");
        label28.setSize(new Dimension(80, 18));
        label28.setText("二维码：");
        label29 = new JLabel("亮灯颜色：");
        label29.setBounds(45, 234, 98, 18);

        label30 = new JLabel();
        label30.setLocation(new Point(8, 208));
        label30.setName("label30");
        label30.setSize(new Dimension(98, 18));
        label30.setText("字体大小：");


        label31 = new JLabel();
        label31.setLocation(new Point(26, 27));
        label31.setName("label31");
        label31.setSize(new Dimension(98, 18));
        label31.setText("背景发送：");
        label33 = new JLabel();
        label33.setForeground(Color.RED);
        label33.setLocation(new Point(301, 249));
        label33.setName("label33");
        label33.setSize(new Dimension(89, 18));
        label33.setText("(0是广播)");
        label34 = new JLabel("库存X轴坐标：");
        label34.setBounds(18, 68, 125, 18);
        label35 = new JLabel();
        label35.setLocation(new Point(22, 40));
        label35.setName("label35");
        label35.setSize(new Dimension(98, 18));
        label35.setText("声音序号：");
        label36 = new JLabel();
        label36.setForeground(Color.RED);
        label36.setLocation(new Point(249, 40));
        label36.setName("label36");
        label36.setSize(new Dimension(233, 18));
        label36.setText("(自定义语音编号从101开始)");
        label37 = new JLabel("库存Y轴坐标：");
        label37.setBounds(18, 105, 125, 18);
        label38 = new JLabel("库存字体大小：");
        label38.setBounds(9, 140, 134, 18);
        label39 = new JLabel("出库X轴坐标：");
        label39.setBounds(382, 68, 125, 18);
        label40 = new JLabel("出库Y轴坐标：");
        label40.setBounds(382, 105, 125, 18);
        label41 = new JLabel("出库字体大小：");
        label41.setBounds(373, 140, 134, 18);
        label42 = new JLabel("循环测试通道：");
        label42.setBounds(9, 119, 134, 18);
        label43 = new JLabel("[0-298]");
        label43.setForeground(Color.RED);
        label43.setBounds(285, 68, 71, 18);
        label44 = new JLabel("[0-298]");
        label44.setForeground(Color.RED);
        label44.setBounds(641, 68, 71, 18);
        label45 = new JLabel("[0-128]");
        label45.setForeground(Color.RED);
        label45.setBounds(285, 105, 71, 18);
        label46 = new JLabel("[0-128]");
        label46.setForeground(Color.RED);
        label46.setBounds(641, 105, 71, 18);
        label47 = new JLabel("[1-4]");
        label47.setForeground(Color.RED);
        label47.setBounds(285, 140, 53, 18);
        label48 = new JLabel("[1-4]");
        label48.setForeground(Color.RED);
        label48.setBounds(641, 140, 53, 18);
        label49 = new JLabel();
        label49.setLocation(new Point(26, 35));
        label49.setName("label49");
        label49.setSize(new Dimension(80, 18));
        label49.setText("所在行：");
        label50 = new JLabel();
        label50.setLocation(new Point(342, 35));
        label50.setName("label50");
        label50.setSize(new Dimension(125, 18));
        label50.setText("X轴起始坐标：");
        label51 = new JLabel();
        label51.setLocation(new Point(342, 73));
        label51.setName("label51");
        label51.setSize(new Dimension(125, 18));
        label51.setText("Y轴起始坐标：");
        label52 = new JLabel();
        label52.setLocation(new Point(8, 73));
        label52.setName("label52");
        label52.setSize(new Dimension(98, 18));
        label52.setText("更新内容：");

        cmbOutStock_Size = new JComboBox<String>();
        // Offers sizes "1" to "4", matching the red [1-4] hint labels. Index 0 selects "1".
        cmbOutStock_Size.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4"}));
        cmbOutStock_Size.setEditable(false);
        cmbOutStock_Size.setSelectedIndex(0);
        cmbOutStock_Size.setBounds(507, 137, 132, 26);

        cmbStock_Size = new JComboBox<String>();
        cmbStock_Size.setModel(new DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4"}));
        cmbStock_Size.setEditable(false);
        cmbStock_Size.setSelectedIndex(0);
        cmbStock_Size.setBounds(151, 137, 132, 26);

        txtOutStock_Y = new JTextField("85");
        txtOutStock_Y.setBounds(507, 102, 132, 28);

        txtOutStock_X = new JTextField("115");
        txtOutStock_X.setBounds(507, 65, 132, 28);

        txtStock_Y = new JTextField("65");
        txtStock_Y.setBounds(151, 102, 132, 28);

        txtStock_X = new JTextField("70");
        txtStock_X.setBounds(151, 65, 132, 28);

        // Address for the number-display setting, bounded 1 to 255 like the other label-address
        // spinners.
        nudAddr_SetND = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));
        nudAddr_SetND.setBounds(152, 28, 131, 28);

        btnSetNumDisplay = new JButton();
        btnSetNumDisplay.setLocation(507, 187);
        // An empty border replaces the look-and-feel border and leaves 4 pixels of padding on each
        // side.
        btnSetNumDisplay.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        btnSetNumDisplay.setName("btnSetNumDisplay");
        btnSetNumDisplay.setSize(132, 34);
        btnSetNumDisplay.setText("设 置");

        btnGetAddress_Exit = new JButton();
        btnGetAddress_Exit.setLocation(538, 32);
        btnGetAddress_Exit.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        btnGetAddress_Exit.setName("btnGetAddress_Exit");
        btnGetAddress_Exit.setSize(128, 34);
        btnGetAddress_Exit.setText("退出分配地址");

        statusStrip1 = new JPanel();
        statusStrip1.setLayout(null);
        // A preferred size matters only to a parent layout that reads it. The frame has no layout
        // manager, so the setBounds call on this bar decides where it goes and how big it is.
        statusStrip1.setPreferredSize(new Dimension(24, 24));

        toolStripStatusLabel1 = new JLabel("statusStrip1");
        statusStrip1.setBounds(0, 1063, 1516, 31);
        statusStrip1.setName("statusStrip1");
        // An empty border draws nothing. With no layout manager, its 2-pixel top and 21-pixel
        // bottom insets do not move the label either.
        statusStrip1.setBorder(BorderFactory.createEmptyBorder(2, 0, 21, 0));
        toolStripStatusLabel1.setName("toolStripStatusLabel1");
        toolStripStatusLabel1.setPreferredSize(new Dimension(46, 24));
        toolStripStatusLabel1.setText("就绪");
        // The strip has no layout, so the label shows only at the bounds set on it.
        toolStripStatusLabel1.setBounds(0, 2, 46, 24);


        // Created early and filled near the end of this method with label16, panel3 and btnSave.
        // It becomes the last tab.
        tabPage2 = new JPanel();
        tabPage2.setBackground(Color.WHITE);
        tabPage2.setLayout(null);

        tabPage2.setBounds(4, 28, 782, 982);
        tabPage2.setName("tabPage2");
        tabPage2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));



        btnSave = new JButton();
        // A 10-point plain font makes this button's text smaller than that of the other buttons,
        // which keep the look-and-feel font.
        btnSave.setFont(new Font("宋体", Font.PLAIN, 10));
        btnSave.setBounds(624, 498, 112, 44);
        btnSave.setName("btnSave");
        btnSave.setText("保 存");

        rbServerType = new JRadioButton();
        rbServerType.setBounds(534, 30, 87, 22);
        rbServerType.setName("rbServerType");
        rbServerType.setSelected(true);
        rbServerType.setText("服务端");

        rbClientType = new JRadioButton();
        rbClientType.setBounds(170, 30, 87, 22);
        rbClientType.setName("rbClientType");
        rbClientType.setSelected(true);
        rbClientType.setText("客户端");

        // The two work modes exclude each other; the group keeps client mode, selected last.
        ButtonGroup workMode = new ButtonGroup();
        workMode.add(rbClientType);
        workMode.add(rbServerType);

        txtLabelCounts = new JTextField();
        // txtLabelCounts, txtControllerIP and txtListenIP share the bounds 170, 30. Each sits in a
        // different parent box, though, and bounds are relative to that parent, so they do not
        // overlap on screen.
        txtLabelCounts.setBounds(170, 30, 148, 28);
        txtLabelCounts.setName("txtLabelCounts");

        txtContPorts = new JTextField();
        txtContPorts.setBounds(498, 30, 152, 28);
        txtContPorts.setName("txtContPorts");

        txtControllerIP = new JTextField();
        txtControllerIP.setBounds(170, 30, 148, 28);
        txtControllerIP.setName("txtControllerIP");

        txtListenIP = new JTextField();
        txtListenIP.setBounds(170, 30, 148, 28);
        txtListenIP.setName("txtListenIP");

        txtPort = new JTextField();
        txtPort.setBounds(498, 30, 152, 28);
        txtPort.setName("txtPort");

        // Only a location is set here. Inside groupBox11 the panel's FlowLayout sizes this spinner
        // from its preferred size and replaces the location.
        nupStart = new JSpinner();
        nupStart.setLocation(152, 36);
        nupStart.setModel(new SpinnerNumberModel(1, 0, 255, 1));

        btnOutStock_Cycle = new JButton("循环出库");
        btnOutStock_Cycle.setBounds(538, 111, 128, 34);

        btnSingleCycle = new JButton("单标签循环");
        btnSingleCycle.setBounds(342, 111, 128, 34);

        txtNumbers = new JTextField();
        txtNumbers.setBounds(152, 26, 132, 28);

        btnLabelStop = new JButton("停止");
        btnLabelStop.setBounds(538, 22, 128, 34);


        label2 = new JLabel("标签型号：");
        label2.setBounds(45, 74, 98, 18);



        btnLightOffs = new JButton("循环灭灯");
        btnLightOffs.setBounds(538, 66, 128, 34);
        // Disabled, so it stays on its first item "4" and the user cannot change the label type.
        comboBox1 = new JComboBox<>(new String[]{"4", "6", "4RFID"});
        comboBox1.setBounds(152, 69, 132, 26);
        comboBox1.setEnabled(false);

        btnCycleTest = new JButton("循环亮灯");
        btnCycleTest.setBounds(342, 66, 128, 34);

        btnSelfCheck = new JButton("自检");
        btnSelfCheck.setBounds(342, 22, 128, 34);

        btnGetLedColor = new JButton("获取灯色");
        btnGetLedColor.setBounds(538, 67, 128, 34);

        btnDisBackground = new JButton("显示背景");
        btnDisBackground.setBounds(538, 108, 128, 34);

        btnOutStock = new JButton("出库");
        btnOutStock.setBounds(342, 186, 128, 34);

        // Outbound quantity, 0 to 9999, starting at 0.
        nud_outStockNum = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
        nud_outStockNum.setBounds(152, 192, 134, 28);

        btnGetStock = new JButton("获取库存");
        btnGetStock.setBounds(342, 147, 128, 34);

        nud_getStock = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
        nud_getStock.setBounds(152, 153, 134, 28);

        nud_addr = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));
        nud_addr.setBounds(152, 32, 134, 28);

        nud_setAddr = new JSpinner(new SpinnerNumberModel(1, 1, 255, 1));
        nud_setAddr.setBounds(152, 73, 134, 28);

        btnSetStock = new JButton("设置库存");
        btnSetStock.setBounds(342, 108, 128, 34);

        nud_setStockNum = new JSpinner(new SpinnerNumberModel(100, 0, 9999, 1));
        nud_setStockNum.setBounds(152, 114, 134, 28);

        btnSetAddr = new JButton("修改标签地址");
        btnSetAddr.setBounds(342, 67, 128, 34);

        // Holds 16 entries. Index 0 cycles through colours, 1 to 7 are steady colours, 8 to 14 are
        // the same colours flashing in the same order, and 15 turns the light off. For example,
        // red is index 1 and flashing red is index 8, seven further on. The first entry is
        // selected by default.
        cmbLightColor = new JComboBox<>(new String[]{
                "循环多色", "红色", "绿色", "蓝色", "黄色", "紫色", "淡蓝色", "白色",
                "红色闪烁", "绿色闪烁", "蓝色闪烁", "黄色闪烁", "紫色闪烁", "淡蓝色闪烁", "白色闪烁", "灭灯"
        });

        cmbLightColor.setBounds(152, 231, 134, 26);

        // Light-off button, placed at 457, 268 beside btnLight in the label test box.
        btnLightOff = new JButton("灭灯");
        btnLightOff.setBounds(457, 268, 75, 34);

        btnLight = new JButton();
        btnLight.setLocation(new Point(342, 268));
        btnLight.setMargin(new Insets(4, 4, 4, 4));
        btnLight.setName("btnLight");
        btnLight.setSize(new Dimension(75, 34));
        btnLight.setText("亮灯");
        // Takes the look-and-feel default button colour from UIManager, so this button matches the
        // other buttons even when the look and feel changes colour.
        btnLight.setBackground(UIManager.getColor("Button.background"));

        listModel = new DefaultListModel<>();
        listView1 = new JList<>(listModel);

        // Column names of the device table. Their order fixes the column index used in tableModel.
        String[] columnNames = {"ID", "IP地址", "端口", "类型", "数量", "序列号"};
        tableModel = new DefaultTableModel(columnNames, 0);
        table = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // 单选模式
        // Because header reordering is disabled, the column index on screen always equals the
        // model index: column 1 is always the IP address.
        table.getTableHeader().setReorderingAllowed(false); // 禁止列拖动排序
        // JScrollPane puts the table header in its column header view, so the column names stay
        // visible above the rows while they scroll. The pane, not the table, is what gets added to
        // the frame.
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBounds(8, 42, 708, 408);


        logText = new JTextArea();
        // With both word wrap and line wrap off, each logged line stays on one visual row, however
        // long it is.
        logText.setWrapStyleWord(false);
        logText.setEditable(false);
        logText.setLocation(new Point(8, 494));
        logText.setMargin(new Insets(4, 4, 4, 4));
        logText.setSize(new Dimension(708, 558));
        logText.setLineWrap(false);
        // On the empty document, 0 is the only valid caret position. Any larger value would throw
        // an IllegalArgumentException.
        logText.setCaretPosition(0);

        btnClear = new JButton();
        // Sits under the device table, between the table's scroll pane and the log area.
        btnClear.setLocation(new Point(18, 456));
        btnClear.setMargin(new Insets(4, 4, 4, 4));
        btnClear.setName("btnClear");
        btnClear.setSize(new Dimension(112, 34));
        btnClear.setText("清空");
        btnClear.setBackground(UIManager.getColor("Button.background"));


        toolStripLabel1 = new JLabel();
        toolStripLabel1.setText("端口");
        toolStripTextBox1 = new JTextField();
        // Uses a 9-point font that falls back to the Dialog font when the named family is missing.
        toolStripTextBox1.setFont(new Font("Microsoft YaHei UI", Font.PLAIN, 9));
        toolStripTextBox1.setPreferredSize(new Dimension(88, 33));
        toolStripLabel2 = new JLabel();
        toolStripLabel2.setText("本地ip");

        // Local-IP chooser. It starts with no items and no selection. JToolBar lays its items out
        // from their preferred sizes, so this setSize is replaced at layout time.
        toolStripComboBox1 = new JComboBox<>();
        toolStripComboBox1.setName("toolStripComboBox1");
        toolStripComboBox1.setSize(new Dimension(180, 33));

        toolStripSeparator1 = new JSeparator();
        toolStripSeparator1.setName("toolStripSeparator1");
        toolStripSeparator1.setSize(new Dimension(6, 33));

        startButton = new JButton();
        // The start button starts disabled and cannot be pressed until code enables it.
        startButton.setEnabled(false);
        startButton.setName("startButton");
        startButton.setSize(new Dimension(50, 28));
        startButton.setText("启动");

        toolStripSeparator1 = new JSeparator();
        toolStripSeparator1.setName("toolStripSeparator1");
        toolStripSeparator1.setPreferredSize(new Dimension(6, 33));

        toolStrip1 = new JToolBar();
        // Not floatable, so the toolbar cannot be dragged out of the frame and keeps its bounds
        // along the top.
        toolStrip1.setFloatable(false);

        // Add order is left-to-right order: port label, port field, local-IP label, IP chooser, a
        // separator, the start button, then a trailing separator.
        toolStrip1.add(toolStripLabel1);
        toolStrip1.add(toolStripTextBox1);
        toolStrip1.add(toolStripLabel2);
        toolStrip1.add(toolStripComboBox1);
        toolStrip1.addSeparator();
        toolStrip1.add(startButton);
        toolStrip1.addSeparator();

        // Spans the full frame width at height 33, the same height the toolbar items are sized
        // for.
        toolStrip1.setBounds(0, 0, 1516, 33);


        txtBGImgEdit = new JTextField();
        txtBGImgEdit.setLocation(new Point(20, 49));
        txtBGImgEdit.setMargin(new Insets(4, 4, 4, 4));
        txtBGImgEdit.setName("txtBGImgEdit");
        // A non-editable field of 703 by 353 in groupBox5, used as the background-image area. Code
        // can still set its text.
        txtBGImgEdit.setEditable(false);
        txtBGImgEdit.setSize(new Dimension(703, 353));

        txtData_PP = new JTextField();
        txtData_PP.setLocation(new Point(114, 70));
        txtData_PP.setMargin(new Insets(4, 4, 4, 4));
        txtData_PP.setName("txtData_PP");
        txtData_PP.setSize(new Dimension(179, 28));
        txtData_PP.setText("品名：电感");

        cmbLine_PP = new JComboBox<>();
        // Chooses which of the four display rows a partial update targets. Index 0 is the first
        // row.
        cmbLine_PP.setModel(new DefaultComboBoxModel<>(new String[]{"第一行", "第二行", "第三行", "第四行"}));
        cmbLine_PP.setLocation(new Point(114, 32));
        cmbLine_PP.setName("cmbLine_PP");
        cmbLine_PP.setSize(new Dimension(179, 26));


        btn_disSend_PP = new JButton();
        btn_disSend_PP.setLocation(new Point(557, 106));
        btn_disSend_PP.setMargin(new Insets(4, 4, 4, 4));
        btn_disSend_PP.setName("btn_disSend_PP");
        btn_disSend_PP.setSize(new Dimension(128, 34));
        btn_disSend_PP.setText("发送(局部)");

        btn_dis_PP = new JButton();
        btn_dis_PP.setLocation(new Point(412, 106));
        btn_dis_PP.setMargin(new Insets(4, 4, 4, 4));
        btn_dis_PP.setName("btn_dis_PP");
        btn_dis_PP.setSize(new Dimension(128, 34));
        btn_dis_PP.setText("预览(局部)");

        txtY_PP = new JTextField();
        txtY_PP.setLocation(new Point(472, 70));
        txtY_PP.setMargin(new Insets(4, 4, 4, 4));
        txtY_PP.setName("txtY_PP");
        txtY_PP.setSize(new Dimension(133, 28));
        // Start coordinates for a partial update, both 0. They are kept as text.
        txtY_PP.setText("0");

        txtX_PP = new JTextField();
        txtX_PP.setLocation(new Point(472, 32));
        txtX_PP.setMargin(new Insets(4, 4, 4, 4));
        txtX_PP.setName("txtX_PP");
        txtX_PP.setSize(new Dimension(133, 28));
        txtX_PP.setText("0");

        btn_BGImgSend = new JButton();
        btn_BGImgSend.setLocation(new Point(488, 241));
        btn_BGImgSend.setMargin(new Insets(4, 4, 4, 4));
        btn_BGImgSend.setName("btn_BGImgSend");
        btn_BGImgSend.setSize(new Dimension(117, 34));
        btn_BGImgSend.setText("发送(整屏)");

        nud_setBgAddr = new JSpinner();
        nud_setBgAddr.setLocation(new Point(114, 247));
        nud_setBgAddr.setName("nud_setBgAddr");
        nud_setBgAddr.setSize(new Dimension(179, 28));
        // setValue(1) stores an Integer, matching the model's Integer default, so getValue returns
        // an Integer.
        nud_setBgAddr.setValue(1);


        label32 = new JLabel();
        label32.setLocation(new Point(8, 249));
        label32.setName("label32");
        label32.setSize(new Dimension(98, 18));
        label32.setText("标签地址：");

        btn_disPreview = new JButton();
        btn_disPreview.setLocation(new Point(398, 241));
        btn_disPreview.setMargin(new Insets(4, 4, 4, 4));
        btn_disPreview.setName("btn_disPreview");
        btn_disPreview.setSize(new Dimension(82, 34));
        btn_disPreview.setText("预览");

        pictureBox = new JLabel();
        pictureBox.setLocation(new Point(26, 34));
        pictureBox.setName("pictureBox");
        pictureBox.setSize(new Dimension(296, 128));

        nud_disSize = new JSpinner();
        nud_disSize.setLocation(new Point(114, 206));
        nud_disSize.setName("nud_disSize");
        nud_disSize.setSize(new Dimension(179, 28));
        // The unbounded model accepts any integer here. 17 is only the starting size.
        nud_disSize.setValue(17);

        txt_qr = new JTextField();
        txt_qr.setLocation(new Point(114, 170));
        txt_qr.setMargin(new Insets(4, 4, 4, 4));
        txt_qr.setName("txt_qr");
        txt_qr.setSize(new Dimension(179, 28));
        txt_qr.setText("rc0805");

        // txt_dis1 to txt_dis4 hold the four display rows, filled with sample text (name,
        // specification, stock, pick quantity). Under groupBox1's FlowLayout, these fields and
        // their labels appear in add order, not at the locations set on them.
        txt_dis4 = new JTextField();
        txt_dis4.setLocation(new Point(114, 136));
        txt_dis4.setMargin(new Insets(4, 4, 4, 4));
        txt_dis4.setName("txt_dis4");
        txt_dis4.setSize(new Dimension(179, 28));
        txt_dis4.setText("拣货数量：");

        txt_dis3 = new JTextField();
        txt_dis3.setLocation(new Point(114, 102));
        txt_dis3.setMargin(new Insets(4, 4, 4, 4));
        txt_dis3.setName("txt_dis3");
        txt_dis3.setSize(new Dimension(179, 28));
        txt_dis3.setText("库存：");

        txt_dis2 = new JTextField();
        txt_dis2.setLocation(new Point(114, 66));
        txt_dis2.setMargin(new Insets(4, 4, 4, 4));
        txt_dis2.setName("txt_dis2");
        txt_dis2.setSize(new Dimension(179, 28));
        txt_dis2.setText("规格：RC0805JR");

        txt_dis1 = new JTextField();
        txt_dis1.setLocation(new Point(114, 30));
        txt_dis1.setMargin(new Insets(4, 4, 4, 4));
        txt_dis1.setName("txt_dis1");
        txt_dis1.setSize(new Dimension(179, 28));
        txt_dis1.setText("品名：电感");


        btnSampleRate = new JButton();
        btnSampleRate.setLocation(new Point(356, 93));
        btnSampleRate.setMargin(new Insets(4, 4, 4, 4));
        btnSampleRate.setName("btnSampleRate");
        btnSampleRate.setSize(new Dimension(196, 34));
        btnSampleRate.setText("采样率和声道设置");

        btnWriteAudio = new JButton();
        btnWriteAudio.setLocation(new Point(116, 93));
        btnWriteAudio.setMargin(new Insets(4, 4, 4, 4));
        btnWriteAudio.setName("btnWriteAudio");
        btnWriteAudio.setSize(new Dimension(147, 34));
        btnWriteAudio.setText("语音合成(wav)");

        txtSoundNumber = new JTextField();
        txtSoundNumber.setLocation(new Point(116, 36));
        txtSoundNumber.setMargin(new Insets(4, 4, 4, 4));
        txtSoundNumber.setName("txtSoundNumber");
        txtSoundNumber.setSize(new Dimension(122, 28));

        btnSoftStart = new JButton();
        btnSoftStart.setLocation(new Point(578, 170));
        btnSoftStart.setMargin(new Insets(4, 4, 4, 4));
        btnSoftStart.setName("btnSoftStart");
        btnSoftStart.setSize(new Dimension(105, 34));
        btnSoftStart.setText("软起动");

        cmbExtLed = new JComboBox<>();
        // Holds nine entries: four steady colours, the same four flashing in the same order, then
        // off. Index 0 is white and index 4 is flashing white.
        cmbExtLed.setModel(new DefaultComboBoxModel<>(new String[]{"白色", "黄色", "绿色", "红色", "白色闪烁", "黄色闪烁", "绿色闪烁", "红色闪烁", "灭灯"}));
        cmbExtLed.setLocation(new Point(316, 82));
        cmbExtLed.setName("cmbExtLed");
        cmbExtLed.setSize(new Dimension(109, 26));

        cmbFonts = new JComboBox<String>();
        // addItem on an empty combo box selects the first item added, so "16" starts selected.
        cmbFonts.setEnabled(true);
        cmbFonts.addItem("16");
        cmbFonts.addItem("32");
        cmbFonts.addItem("64");
        cmbFonts.setBounds(93, 82, 97, 26);
        cmbFonts.setName("cmbFonts");
        cmbFonts.setSize(97, 26);

        btnLCDExce = new JButton();
        btnLCDExce.setBounds(447, 170, 105, 34);
        btnLCDExce.setMargin(new Insets(4, 4, 4, 4));
        btnLCDExce.setName("btnLCDExce");
        btnLCDExce.setSize(105, 34);
        btnLCDExce.setText("执 行");

        txtStch = new JTextField();
        txtStch.setBounds(93, 172, 332, 28);
        txtStch.setMargin(new Insets(4, 4, 4, 4));
        txtStch.setName("txtStch");
        // setBounds already gives this size, so the setSize call leaves it unchanged.
        txtStch.setSize(332, 28);

        txt_X = new JTextField();
        txt_X.setBounds(316, 129, 109, 28);
        txt_X.setMargin(new Insets(4, 4, 4, 4));
        txt_X.setName("txt_X");
        txt_X.setSize(109, 28);

        txtLine = new JTextField();
        txtLine.setBounds(93, 129, 97, 28);
        txtLine.setMargin(new Insets(4, 4, 4, 4));
        txtLine.setName("txtLine");
        txtLine.setSize(97, 28);

        txtSound = new JTextField();
        txtSound.setBounds(93, 36, 332, 28);
        txtSound.setMargin(new Insets(4, 4, 4, 4));
        txtSound.setName("txtSound");
        txtSound.setSize(332, 28);

        btn_BGImgStop = new JButton();
        btn_BGImgStop.setBounds(613, 241, 72, 34);
        btn_BGImgStop.setMargin(new Insets(4, 4, 4, 4));
        btn_BGImgStop.setName("btn_BGImgStop");
        btn_BGImgStop.setSize(72, 34);
        btn_BGImgStop.setText("停止");

        btnGetAddress = new JButton();
        btnGetAddress.setLocation(new Point(342, 32));
        btnGetAddress.setMargin(new Insets(4, 4, 4, 4));
        btnGetAddress.setName("btnGetAddress");
        btnGetAddress.setSize(new Dimension(128, 34));
        btnGetAddress.setFocusable(true);
        btnGetAddress.setText("分配地址");

        // Server box: controller IP address plus the "|"-separated controller ports. It sits under
        // gbClient inside groupBox8.
        gbServer = new JPanel();
        gbServer.setLayout(null);
        gbServer.setBounds(26, 116, 687, 104);
        gbServer.setName("gbServer");
        gbServer.setBorder(BorderFactory.createTitledBorder("服务端配置"));
        gbServer.add(label18);
        gbServer.add(txtContPorts);
        gbServer.add(label14);
        gbServer.add(label12);
        gbServer.add(txtControllerIP);

        // Client box: server IP address (txtListenIP) and listen port (txtPort). It sits at the
        // top of groupBox8.
        gbClient = new JPanel();
        gbClient.setLayout(null);
        gbClient.setBounds(26, 30, 687, 76);
        gbClient.setName("gbClient");
        gbClient.setBorder(BorderFactory.createTitledBorder("客户端配置"));
        gbClient.add(txtListenIP);
        gbClient.add(label17);
        gbClient.add(label13);
        gbClient.add(txtPort);

        // All group panels are created here before any of them is nested. For example, groupBox4
        // is added to groupBox1 before groupBox4 itself is filled. Panels given no layout keep
        // JPanel's default FlowLayout, which places children in add order at their preferred
        // sizes, wrapping rows at the panel width.
        groupBox1 = new JPanel();
        groupBox2 = new JPanel();
        groupBox3 = new JPanel();
        groupBox4 = new JPanel();
        groupBox5 = new JPanel();
        groupBox6 = new JPanel();
        groupBox7 = new JPanel();
        groupBox8 = new JPanel();
        groupBox9 = new JPanel();
        groupBox10 = new JPanel();
        groupBox11 = new JPanel();
        groupBox12 = new JPanel();
        groupBox13 = new JPanel();
        groupBox14 = new JPanel();
        groupBox15 = new JPanel();

        // Whole-screen display box. Children flow in the order added here, starting with the stop
        // button, rather than by the locations set on them.
        groupBox1.add(btn_BGImgStop);
        groupBox1.add(label33);
        groupBox1.add(btn_BGImgSend);
        groupBox1.add(nud_setBgAddr);
        groupBox1.add(label32);
        groupBox1.add(btn_disPreview);
        groupBox1.add(groupBox4);
        groupBox1.add(nud_disSize);
        groupBox1.add(txt_qr);
        groupBox1.add(txt_dis4);
        groupBox1.add(txt_dis3);
        groupBox1.add(txt_dis2);
        groupBox1.add(txt_dis1);
        groupBox1.add(label30);
        groupBox1.add(label28);
        groupBox1.add(label27);
        groupBox1.add(label11);
        groupBox1.add(label10);
        groupBox1.add(label9);
        groupBox1.setLocation(new Point(20, 27));
        groupBox1.setName("groupBox1");
        groupBox1.setSize(new Dimension(703, 291));

        // Label test box: address, new address, stock set/get, outbound quantity and light colour.
        // With no layout manager, the bounds of each child inside it hold.
        groupBox3.setBounds(10, 306, 717, 321);
        groupBox3.setBorder(BorderFactory.createTitledBorder("标签测试"));
        groupBox3.setLayout(null);
        // groupBox2 stacks its boxes by preferred size, so this box asks for the size of its bounds.
        groupBox3.setPreferredSize(groupBox3.getSize());
        groupBox3.add(label5);
        groupBox3.add(nud_addr);
        groupBox3.add(label3);
        groupBox3.add(nud_setAddr);
        groupBox3.add(btnSetAddr);
        groupBox3.add(btnGetLedColor);
        groupBox3.add(label4);
        groupBox3.add(nud_setStockNum);
        groupBox3.add(btnSetStock);
        groupBox3.add(btnDisBackground);
        groupBox3.add(label7);
        groupBox3.add(nud_getStock);
        groupBox3.add(btnGetStock);
        groupBox3.add(label8);
        groupBox3.add(nud_outStockNum);
        groupBox3.add(btnOutStock);
        groupBox3.add(label29);
        groupBox3.add(cmbLightColor);
        groupBox3.add(btnLight);
        groupBox3.add(btnLightOff);

        // Holds only the image area pictureBox.
        groupBox4.add(pictureBox);
        groupBox4.setLocation(new Point(329, 33));
        groupBox4.setName("groupBox4");
        groupBox4.setSize(new Dimension(356, 201));

        // Background-send box with the image text area and its label.
        groupBox5.add(txtBGImgEdit);
        groupBox5.add(label31);
        groupBox5.setLocation(new Point(17, 535));
        groupBox5.setName("groupBox5");
        groupBox5.setSize(new Dimension(745, 424));

        // Work-mode box with the two radio buttons at fixed bounds, server on the right at x 534
        // and client on the left at x 170.
        groupBox7.setLayout(null);
        groupBox7.setBounds(9, 20, 734, 69);
        groupBox7.setName("groupBox7");
        groupBox7.setBorder(BorderFactory.createTitledBorder("工作模式(控制器)"));
        groupBox7.add(rbServerType);    // 服务端的单选按钮
        groupBox7.add(rbClientType);

        // Network box, 244 high, enough for gbClient at y 30 and gbServer at y 116 below it.
        groupBox8.setLayout(null);
        groupBox8.setBounds(9, 110, 734, 244);
        groupBox8.setName("groupBox8");
        groupBox8.setBorder(BorderFactory.createTitledBorder("网络配置"));
        groupBox8.add(gbServer);
        groupBox8.add(gbClient);

        // Parameter box holding the label-count field.
        groupBox9.setLayout(null);
        groupBox9.setBounds(9, 370, 734, 74);
        groupBox9.setName("groupBox9");
        groupBox9.setBorder(BorderFactory.createTitledBorder("参数配置"));
        groupBox9.add(txtLabelCounts);
        groupBox9.add(label15);

        // BoxLayout on the Y axis stacks every child top to bottom in add order. The setBounds
        // values given earlier to the coordinate fields and combos (for example 507, 137) do not
        // decide where they appear once layout runs.
        groupBox10.setLayout(new BoxLayout(groupBox10, BoxLayout.Y_AXIS));
        groupBox10.add(cmbOutStock_Size);
        groupBox10.add(cmbStock_Size);
        groupBox10.add(label48);
        groupBox10.add(label47);
        groupBox10.add(label46);
        groupBox10.add(label45);
        groupBox10.add(label44);
        groupBox10.add(label43);
        groupBox10.add(label41);
        groupBox10.add(txtOutStock_Y);
        groupBox10.add(label40);
        groupBox10.add(txtOutStock_X);
        groupBox10.add(label39);
        groupBox10.add(label38);
        groupBox10.add(txtStock_Y);
        groupBox10.add(label37);
        groupBox10.add(txtStock_X);
        groupBox10.add(label34);
        groupBox10.add(nudAddr_SetND);
        groupBox10.add(label6);
        groupBox10.add(btnSetNumDisplay);
        groupBox10.setBounds(10, 644, 717, 252);
        groupBox10.setName("groupBox10");
        groupBox10.setBorder(BorderFactory.createTitledBorder("设置库存显示位置及大小"));

        // BoxLayout stacks groupBox10, groupBox11, groupBox6, groupBox3 and then the heading label
        // in that order. The heading, added last, therefore appears at the bottom.
        groupBox2.setLayout(new BoxLayout(groupBox2, BoxLayout.Y_AXIS));
        groupBox2.add(groupBox10);
        groupBox2.add(groupBox11);
        groupBox2.add(groupBox6);
        groupBox2.add(groupBox3);
        // tabPage1 has no layout manager, so these bounds place this box at 20, 12 with size 747
        // by 919.
        groupBox2.setBounds(20, 12, 747, 919);
        groupBox2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        groupBox2.setName("groupBox2");

        JLabel titleLabel = new JLabel("汉字标签");
        groupBox2.add(titleLabel);

        // Address-assignment box: assign and exit buttons, the start spinner and an empty label,
        // in FlowLayout order.
        groupBox11.add(btnGetAddress_Exit);
        groupBox11.add(btnGetAddress);
        groupBox11.add(nupStart);
        groupBox11.add(label19);
        groupBox11.setLocation(10, 29);
        groupBox11.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        groupBox11.setSize(717, 80);


        // LCD test box: sound, font, tower-light colour, row, X position and content, with execute
        // and soft-start buttons.
        groupBox12.add(btnSoftStart);
        groupBox12.add(cmbExtLed);
        groupBox12.add(cmbFonts);
        groupBox12.add(label26);
        groupBox12.add(btnLCDExce);
        groupBox12.add(txtStch);
        groupBox12.add(label20);
        groupBox12.add(label21);
        groupBox12.add(txt_X);
        groupBox12.add(label22);
        groupBox12.add(txtLine);
        groupBox12.add(label23);
        groupBox12.add(label24);
        groupBox12.add(txtSound);
        groupBox12.add(label25);
        groupBox12.setLocation(new Point(16, 15));
        groupBox12.setName("groupBox12");
        groupBox12.setSize(new Dimension(734, 226));


        // groupBox14 is added first, so under FlowLayout the partial-update controls come before
        // the whole-screen box groupBox1.
        groupBox13.add(groupBox14);
        groupBox13.add(groupBox1);
        groupBox13.setLocation(new Point(17, 16));
        groupBox13.setName("groupBox13");
        groupBox13.setSize(new Dimension(745, 500));
        groupBox13.setBorder(BorderFactory.createTitledBorder("显示设置"));
        groupBox13.setFocusTraversalKeysEnabled(false);
        // This second titled border replaces the first, so the box shows the partial-update title.
        groupBox13.setBorder(BorderFactory.createTitledBorder("局部更新"));
        groupBox13.setFocusTraversalKeysEnabled(false);

        groupBox14.add(txtData_PP);
        groupBox14.add(label52);
        groupBox14.add(cmbLine_PP);
        groupBox14.add(btn_disSend_PP);
        groupBox14.add(btn_dis_PP);
        groupBox14.add(txtY_PP);
        groupBox14.add(label51);
        groupBox14.add(txtX_PP);
        groupBox14.add(label50);
        groupBox14.add(label49);
        groupBox14.setLocation(new Point(20, 335));
        groupBox14.setName("groupBox14");
        groupBox14.setSize(new Dimension(703, 152));


        // Audio box: voice number, WAV synthesis and sample-rate/channel buttons.
        groupBox15.add(btnSampleRate);
        groupBox15.add(btnWriteAudio);
        groupBox15.add(label36);
        groupBox15.add(txtSoundNumber);
        groupBox15.add(label35);
        groupBox15.setLocation(new Point(16, 266));
        groupBox15.setName("groupBox15");
        groupBox15.setSize(new Dimension(734, 150));


        // The only item in the status bar, placed by the bounds set on it.
        statusStrip1.add(toolStripStatusLabel1);

        // Settings panel with a black outline and no layout manager. It holds the work-mode,
        // network and parameter boxes at fixed bounds, from top to bottom at y 20, 110 and 370.
        panel3 = new JPanel();
        panel3.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        panel3.setLayout(null);
        panel3.add(groupBox7);
        panel3.add(groupBox9);
        panel3.add(groupBox8);
        panel3.setBounds(12, 15, 754, 457);
        panel3.setName("panel3");

        // First tab, white, with a titled border. Its single child groupBox2 keeps its own bounds.
        tabPage1 = new JPanel();
        tabPage1.setBackground(Color.WHITE);
        tabPage1.setLayout(null);
        tabPage1.setBounds(4, 28, 782, 982);
        tabPage1.setName("tabPage1");
        tabPage1.setBorder(BorderFactory.createTitledBorder("汉字标签"));
        tabPage1.add(groupBox2);

        // Settings tab: the restart notice, the settings panel and the save button, all at fixed
        // bounds.
        tabPage2.add(label16);
        tabPage2.add(panel3);
        tabPage2.add(btnSave);

        // Display tab. It keeps FlowLayout and the default background, while tabs 1, 2 and 4 are
        // set to white.
        tabPage3 = new JPanel();
        tabPage3.add(groupBox5);
        tabPage3.add(groupBox13);
        tabPage3.setLocation(new Point(4, 28));
        tabPage3.setName("tabPage3");
        tabPage3.setSize(new Dimension(782, 982));

        // Sound and LCD tab, white, with FlowLayout placing groupBox15 before groupBox12.
        tabPage4 = new JPanel();
        tabPage4.setBackground(Color.WHITE);
        tabPage4.add(groupBox15);
        tabPage4.add(groupBox12);
        tabPage4.setLocation(new Point(4, 28));
        tabPage4.setName("tabPage4");
        tabPage4.setSize(new Dimension(782, 982));

        tabControl1 = new JTabbedPane();

        // add(Component) titles each tab with the component's getName(), so the tabs read
        // tabPage1, tabPage3, tabPage4 and tabPage2.
        tabControl1.add(tabPage1);
        tabControl1.add(tabPage3);
        tabControl1.add(tabPage4);
        tabControl1.add(tabPage2);
        tabControl1.setLocation(new Point(726, 42));
        tabControl1.setName("tabControl1");
        // Opens on tab index 0, the label page tabPage1.
        tabControl1.setSelectedIndex(0);
        tabControl1.setSize(new Dimension(790, 1014));


        setSize(new Dimension(1516, 1094));

        // Every control below is placed by its bounds, so the frame uses no layout manager.
        setLayout(null);
        // With no layout manager, z-order follows add order. Where bounds overlap, a component
        // added earlier paints above one added later.
        add(btnClear);
        add(logText);
        add(scrollPane);
        add(statusStrip1);
        add(tabControl1);
        add(toolStrip1); // 添加工具栏
        // The final frame size, the same as the one set before the layout was cleared.
        setSize(1516, 1094);
        setLocationRelativeTo(null); // 居中显示
        // Closing the window calls System.exit, which ends the whole JVM, not just this frame.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Shown only once its content is added and the frame is centred.
        setVisible(true);

        // repaint only queues a paint request with the repaint manager and returns at once.
        // Requests made together may be merged into one paint of the frame.
        statusStrip1.repaint();
        tabPage2.repaint();
        panel3.repaint();
        groupBox7.repaint();
        groupBox9.repaint();
        groupBox8.repaint();
        gbServer.repaint();
        gbClient.repaint();
        tabPage1.repaint();
        groupBox2.repaint();
        groupBox10.repaint();
        groupBox11.repaint();
        groupBox6.repaint();
        groupBox3.repaint();
        nud_outStockNum.repaint();
        nud_getStock.repaint();
        nud_addr.repaint();
        nud_setAddr.repaint();
        nud_setStockNum.repaint();
        toolStrip1.repaint();
        tabControl1.repaint();
        tabPage3.repaint();
        groupBox5.repaint();
        groupBox13.repaint();
        groupBox14.repaint();
        groupBox1.repaint();
        nud_setBgAddr.repaint();
        groupBox4.repaint();
        pictureBox.repaint();
        nud_disSize.repaint();
        tabPage4.repaint();
        groupBox15.repaint();
        groupBox12.repaint();
        repaint();
    }

    /**
     * invokeLater runs the construction on the event dispatch thread after main returns. The
     * constructor has already shown the frame, so this later setVisible(true) only brings it to
     * the front.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(() -> new MainGUI().setVisible(true));
    }

}
