/*
 * Shows one routing layer as a read-only JTable whose cells are the layer's Grid objects, painted
 * by LayerTableRenderer as square cells of grid_len pixels. The table is the transpose of the grid
 * array: row y and column x hold grid [x][y]. Changing the layer rebuilds the model and renderer,
 * then reapplies the cell size. An optional Swing timer repaints the table at a fixed period, so
 * changes made to those Grid objects appear without rebuilding the model.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import resource.Grid;
import resource.RoutingLayer;

public class LayerViewPanel extends JPanel implements ActionListener {

	private Logger logger;

	/**
	 * Cell size bounds in pixels, enforced by setGrid_len and checked again by setCellSize.
	 */
	public static final int DEFAULT_GRID_LENGTH = 20;
	public static final int MAX_GRID_LENGTH = 100;
	public static final int MIN_GRID_LENGTH = 3;

	private static final long serialVersionUID = 1L;

	private RoutingLayer layer;
	private JScrollPane layerViewPane;
	private JTable table_layer;
	private LayerTableRenderer ltr;
	private int grid_len;
	private Timer timer;
	/**
	 * Kept at 1000 until updateLayerViewPanel sets a real period.
	 */
	private int update_period = 1000;

	protected LayerViewPanel(RoutingLayer layer, int grid_len) {
		super();
		this.logger = Logger.getLogger("logger.LayerViewPanel");
		this.layer = layer;
		this.grid_len = grid_len;
		initGUI();
	}

	private void initGUI() {
		try {
			//BorderLayoutの設定
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			//スクロールペイン・テーブルの構築、スクロールペインをも含むパネルが再描画対象
			this.setPreferredSize(new Dimension(400, 300));
			this.layerViewPane = new JScrollPane();
			this.add(this.layerViewPane, BorderLayout.CENTER);
			DefaultTableModel tableLayerModel = updateTableModel();
			this.table_layer = new JTable(){
				private static final long serialVersionUID = 1L;
				public String getToolTipText(MouseEvent me) {  
			        // Stored as (column, row), which is (x, y), to match the getGrids()[x][y]
			        // indexing.
			        Point p = new Point(this.columnAtPoint(me.getPoint()), this.rowAtPoint(me.getPoint()));  
			        String toolTipText = "<html>座標: ("+p.x+","+p.y+")<br>";  
			        int state = LayerViewPanel.this.getLayer().getGrids()[p.x][p.y].getState();
			        // Extra detail is shown only for routed cells.
			        if (state == Grid.ROUTE) {  
			            toolTipText += "状態: 配線<br>";  
			            toolTipText+="配線ID: "+LayerViewPanel.this.getLayer().getGrid(p.x, p.y).getRouteID()+"<br>";
			        }
			        toolTipText +="</html>";
			        return toolTipText;  
			    }  
	            public boolean isCellEditable(int row, int column) {  
	                  return false;  
            	} 
			};
			this.layerViewPane.setViewportView(this.table_layer);
			this.table_layer.setModel(tableLayerModel);
			this.ltr = new LayerTableRenderer();
			this.table_layer.setDefaultRenderer(Object.class, this.ltr);
			this.grid_len = LayerViewPanel.DEFAULT_GRID_LENGTH;
			this.table_layer.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			setCellSize(this.grid_len);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private DefaultTableModel updateTableModel() {
		String header[] = new String[this.layer.getSize().width];
		for(int i=0;i<header.length;i++){
			header[i] = Integer.valueOf(i).toString();
		}
		// For example, a layer 4 wide and 3 high gives 3 rows of 4 columns, and grid (x=2, y=1)
		// goes to row 1, column 2.
		Grid data[][] = new Grid[this.layer.getSize().height][this.layer.getSize().width];
		for (int i = 0; i < this.layer.getSize().width; i++) {//レイヤに対して
			for (int j = 0; j < this.layer.getSize().height; j++) {
				data[j][i] = this.layer.getGrids()[i][j];//データを転記
			}
		}
		DefaultTableModel tableLayerModel = new DefaultTableModel(data , header);
		return tableLayerModel;
	}

	protected int getGrid_len() {
		return this.grid_len;
	}

	/**
	 * Clamps instead of rejecting: 1 becomes 3 and 120 becomes 100. The value passed to
	 * setCellSize is then always in range, so it returns true.
	 */
	protected boolean setGrid_len(int grid_len) {
		if (grid_len <= MIN_GRID_LENGTH)
			this.grid_len = MIN_GRID_LENGTH;
		else if (grid_len >= MAX_GRID_LENGTH)
			this.grid_len = MAX_GRID_LENGTH;
		else
			this.grid_len = grid_len;
		return setCellSize(this.grid_len);
	}

	/**
	 * An out-of-range size returns false and changes nothing. Equal min, max and preferred widths
	 * fix each column's width, since auto-resize is off.
	 */
	public boolean setCellSize(int grid_length) {
		if (MIN_GRID_LENGTH <= grid_length && grid_length <= MAX_GRID_LENGTH) {
			for (int i = 0; i < this.table_layer.getRowCount(); i++) {
				this.table_layer.setRowHeight(i, grid_length);
			}
			for (int i = 0; i < this.table_layer.getColumnCount(); i++) {
				this.table_layer.getColumnModel().getColumn(i).setMaxWidth(grid_length);
				this.table_layer.getColumnModel().getColumn(i).setMinWidth(grid_length);
				this.table_layer.getColumnModel().getColumn(i)
					.setPreferredWidth(grid_length);
			}
			return true;
		} else
			return false;
	}

	/**
	 * Creates and starts a new timer with this panel as its listener, so each tick calls
	 * actionPerformed.
	 */
	protected void updateLayerViewPanel(int update_period) {
		this.logger.config("LayerViewPanelの定期更新(再描画)の開始 :"+update_period+"ms周期");
		this.update_period = update_period;
		this.timer = new Timer(update_period, this);
		this.timer.start();
	}

	protected RoutingLayer getLayer() {
		return layer;
	}

	protected void changeLayer(RoutingLayer layer,int oldgridlen) {
		this.layer = layer;
		// A new model makes JTable rebuild its columns, which is why the cell size is applied
		// again afterwards.
		this.table_layer.setModel(updateTableModel());
		// The fresh renderer starts with congestion display off.
		this.ltr = new LayerTableRenderer();
		this.table_layer.setDefaultRenderer(Object.class, this.ltr);
		setGrid_len(oldgridlen);
	}

	protected void showCongestion(boolean b) {
		this.ltr.setShowing_congestion(b);
		repaint();
	}

	protected int getUpdate_period() {
		return update_period;
	}

	/**
	 * The timer is created only by updateLayerViewPanel, so that method must run first.
	 */
	protected void setUpdate_period(int update_period) {
		this.update_period = update_period;
		this.timer.setDelay(update_period);
	}

	/**
	 * Repaint is enough: the model holds the same Grid objects as the layer, so it shows their
	 * current state.
	 */
	public void actionPerformed(ActionEvent e) {
		this.table_layer.repaint();
	}

}
