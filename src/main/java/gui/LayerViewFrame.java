/*
 * Builds the window for viewing routing layers: a top bar with a layer selector and zoom buttons,
 * and a LayerViewPanel filling the centre. The selector and the panel both start at the layer of
 * order 0. Choosing a name asks the panel to show that layer at the current cell size. Each zoom
 * button changes the cell size by five pixels, and the panel clamps the result. Construction shows
 * the window at once, and closing it exits the application.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import resource.FabricationProcess;

public class LayerViewFrame extends JFrame {

	private static final long serialVersionUID = 1L;//シリアルバージョンID
	/**
	 * Pixel step per click, for example 20 to 25; the panel clamps results to its 3 to 100 range,
	 * so 5 minus 5 becomes 3.
	 */
	private static final int MAG_PLUS_OFFSET = 5;
	private static final int MAG_MINUS_OFFSET = 5;
	
	private FabricationProcess fp;

	private JPanel layerSelectPanel;
	private JComboBox<String> layerSelectComboBox;
	private JButton btn_magminus;
	private JButton btn_magplus;
	private JToolBar toolBar;
	private LayerViewPanel lvp;
	/**
	 * Cell size read just before a layer switch, because the switch installs a new table model
	 * whose columns lose the old widths.
	 */
	private int oldgridlen;

	/**
	 * 配線レイヤの状態を表示するフレーム
	 * 
	 * @param fp FabricationProcessクラスを指定する
	 */
	public LayerViewFrame(FabricationProcess fp) {
		this.fp = fp;
		initGUI();
	}

	/**
	 * 指定した時間間隔でLayerViewPanel(lvp)の再描画を開始する
	 * @param interval_time 再描画の時間間隔(単位：ミリ秒)
	 */
	public void updateAtIntervals(int interval_time) {
		this.lvp.updateLayerViewPanel(interval_time);
	}
	
	private void initGUI() {
		try {
			//フレーム名
			setTitle(Messages.getString("LayerViewFrame.0")+fp.getProcessName()); //$NON-NLS-1$
			this.layerSelectPanel = new JPanel();
			BoxLayout layerSelectPanelLayout = new BoxLayout(this.layerSelectPanel, BoxLayout.X_AXIS);
			this.layerSelectPanel.setLayout(layerSelectPanelLayout);
			getContentPane().add(this.layerSelectPanel, BorderLayout.NORTH);
			this.layerSelectPanel.setPreferredSize(new Dimension(790, 33));
			//レイヤ選択コンボボックスモデルの新規構築
			String[] layerNames = new String[fp.getRlayers().length];
			for(int i = 0 ; i< fp.getRlayers().length ; i++){
				layerNames[i] = fp.getRlayerByOrder(i).getLayerName();
			}
			DefaultComboBoxModel<String> layerSelectComboBoxModel = 
				new DefaultComboBoxModel<String>(layerNames);
			//コンボボックスの構築
			this.layerSelectComboBox = new JComboBox<String>();
			this.layerSelectPanel.add(this.layerSelectComboBox);
			// The model is set before the listener is attached, so filling the box does not
			// trigger a layer change.
			this.layerSelectComboBox.setModel(layerSelectComboBoxModel);
			//コンボボックスに選択時挙動イベントを付け加える
			this.layerSelectComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// The listeners read lvp only when fired, after initGUI has created it further
					// down.
					oldgridlen = lvp.getGrid_len();
					lvp.changeLayer(fp.getRLayerByName((String)layerSelectComboBox.getSelectedItem()),oldgridlen);
				}
			});
			//ツールバーの構築
			this.toolBar = new JToolBar();
			this.layerSelectPanel.add(this.toolBar);
			this.toolBar.setPreferredSize(new Dimension(500, 4));
			this.toolBar.setSize(500, 4);
			//表示倍率＋ボタン
			btn_magplus = new JButton();
			this.toolBar.add(btn_magplus);
			btn_magplus.setIcon(new ImageIcon(getClass().getClassLoader().getResource(Messages.getString("LayerViewFrame.1")))); //$NON-NLS-1$
			//イベントに＋ボタン(btn_magplus)の挙動を付加
			btn_magplus.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					lvp.setGrid_len(lvp.getGrid_len()+MAG_PLUS_OFFSET);
				}
			});
			//表示倍率－ボタン
			btn_magminus = new JButton();
			toolBar.add(btn_magminus);
			btn_magminus.setIcon(new ImageIcon(getClass().getClassLoader().getResource(Messages.getString("LayerViewFrame.2")))); //$NON-NLS-1$
			//イベントに－ボタン(btn_magminus)の挙動を付加
			btn_magminus.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					lvp.setGrid_len(lvp.getGrid_len()-MAG_MINUS_OFFSET);
				}
			});
			//LayerViewPanelの構築
			this.lvp = new LayerViewPanel(fp.getRlayerByOrder(0), LayerViewPanel.DEFAULT_GRID_LENGTH);
			getContentPane().add(this.lvp, BorderLayout.CENTER);
			//フレームを開く
			setSize(800, 600);
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
