/*
 * Shows a paged image browser whose images come from an ImageViewerPageInterface. The panel has a
 * strip of thumbnail slots, one per page entry, and a large view that either scales the current
 * image to fit or shows it at actual size in a scroll pane. The fields page, totalPage, count and
 * totalCount are shared by every method. The constructor sizes the strip and builds the widgets,
 * then reset computes the page count and loads a page. jumpPage fills the strip from a range of
 * 1-based ids and showImage fills the large view. One ImageMouse listener handles the buttons,
 * thumbnail clicks, hover effects and the delete button.
 */
package garralin.image;

import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import garralin.draw.DrawUtil;
import garralin.util.SystemUtil;

public class ImageViewer extends JPanel {

	/**
	 * These panels only hold the layout built in initGUI, and no other method reads them.
	 */
	private JPanel jPanel1;
	private JPanel jPanel7;
	private JPanel jPanel5;
	private JPanel jPanel4;
	private JPanel jPanel2;
	private JPanel jPanel13;
	private JPanel jPanel12;
	private JPanel jPanel11;
	private JPanel jPanel10;
	private JPanel jPanel6;
	private JPanel jPanel8;

	/******************資料宣告********************************/
	private int page = 0;						//目前所在的頁數
	/**
	 * This is the ceiling of totalCount divided by the page size, computed in reset. It is 0 when
	 * there are no images.
	 */
	private int totalPage = 0;					//資料總頁數

	/**
	 * This is the 1-based id of the image in the large view, or 0 when nothing is shown. Only
	 * showImage assigns it, and it does so even for an id that is out of range.
	 */
	private int count = 0;						//目前顯示的圖片序號
	private int totalCount = 0;					//資料總筆數

	/**
	 * The page size, totals, image beans, the paint hook and removal all come from this object.
	 */
	private ImageViewerPageInterface imageViewerPageInterface;
												//圖片瀏覽器呼叫介面

	private ImageMouse listener = new ImageMouse();
												//監聽器

	private Image back_1;						//回上一張圖片的物件1, 若滑鼠未移入回上一張圖片的物件就會顯示
	private Image back_2;						//回上一張圖片的物件2, 若滑鼠移入回上一張圖片的物件就會顯示
	private Image next_1;						//到下一張圖片的物件1, 若滑鼠未移入到下一張圖片的物件就會顯示
	private Image next_2;						//到下一張圖片的物件2, 若滑鼠移入到下一張圖片的物件就會顯示

	private Image firstImage_1;					//跳第一頁圖片的物件1, 若滑鼠未移入跳第一頁圖片的物件就會顯示
	private Image firstImage_2;					//跳第一頁圖片的物件2, 若滑鼠移入跳第一頁圖片的物件就會顯示

	private Image backImage_1;					//回上一頁圖片的物件1, 若滑鼠未移入回上一頁圖片的物件就會顯示
	private Image backImage_2;					//回上一頁圖片的物件2, 若滑鼠移入回上一頁圖片的物件就會顯示

	private Image nextImage_1;					//到下一頁圖片的物件1, 若滑鼠未移入到下一頁圖片的物件就會顯示
	private Image nextImage_2;					//到下一頁圖片的物件2, 若滑鼠移入到下一頁圖片的物件就會顯示

	private Image lastImage_1;					//跳最後一頁圖片的物件1, 若滑鼠未移入跳最後一頁圖片的物件就會顯示
	private Image lastImage_2;					//跳最後一頁圖片的物件2, 若滑鼠移入跳最後一頁圖片的物件就會顯示

	/**
	 * These buttons are plain type-1 ImageComponents. The listener tells them apart from
	 * thumbnails only by the name set on each in the constructor.
	 */
	private ImageComponent back;				//回上一張圖片的物件
	private ImageComponent next;				//到下一張圖片的物件
	private ImageComponent firstPage;			//跳第一頁圖片的物件
	private ImageComponent backPage;			//回上一頁圖片的物件
	private ImageComponent nextPage;			//到下一頁圖片的物件
	private ImageComponent lastPage;			//跳最後一頁圖片的物件

	/**
	 * The card names "0" and "1" match the combo box indexes, so Action can show a card by the
	 * selected index alone.
	 */
	private JPanel cardPanel;					//顯示圖片的切換面板
	private CardLayout cardLayout;				//顯示圖片的切換器

	private JPanel showImagePanel1;				//顯示圖片的面板1
	private ImageComponent showImage1;			//顯示圖片的物件1

	/**
	 * Card "1" is the actual-size view. The delete button of showImage2 is positioned from this
	 * scroll pane's scroll bar values.
	 */
	private JScrollPane scroll;					//顯示圖片的捲軸面板

	private JPanel showImagePanel2;				//顯示圖片的面板2
	private ImageComponent showImage2;			//顯示圖片的物件2


	private JLabel info;						//顯示資料數,與圖片資訊說明訊息
	private JLabel choiceTitle;					//顯示圖片大小方式的說明標籤
	private JComboBox choice;					//顯示圖片大小方式的選項

	private JPanel listPanel;					//圖片列表的面板
	/**
	 * The length of this array is used as the page size everywhere. reset divides by it, so the
	 * interface must report a page size of at least 1.
	 */
	private ImageComponent[] list = new ImageComponent[0];
												//圖片列表的物件列
	/******************資料宣告********************************/


	public ImageViewer(ImageViewerPageInterface imageViewerPageInterface) {
		this.imageViewerPageInterface = imageViewerPageInterface;

		// Toolkit.createImage loads the file asynchronously. Each ImageComponent passes itself as
		// image observer when painting, so it repaints once the pixels arrive. Each button has a
		// normal icon (_1) and a hover icon (_2).
		back_1 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/left01.png");
		back_2 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/left02.png");
		next_1 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/right01.png");
		next_2 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/right02.png");

		firstImage_1 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/left21.png");
		firstImage_2 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/left22.png");
		backImage_1 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/left11.png");
		backImage_2 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/left12.png");
		nextImage_1 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/right11.png");
		nextImage_2 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/right12.png");
		lastImage_1 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/right21.png");
		lastImage_2 = Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/right22.png");

		// The fit view is type 3 (scaled, with a delete button) and the actual-size view is type 2
		// (unscaled, with a delete button).
		showImage1 = new ImageComponent(null, 3);
		showImage2 = new ImageComponent(null, 2);

		back = new ImageComponent(back_1);						   		//回上一張圖片的物件
		back.setName("back");
		back.setToolTipText("前一張");
		back.addMouseListener(listener);

		next = new ImageComponent(next_1);								//到下一張圖片的物件
		next.setName("next");
		next.setToolTipText("下一張");
		next.addMouseListener(listener);

		firstPage = new ImageComponent(firstImage_1);					//跳第一頁圖片的物件
		firstPage.setName("firstPage");
		firstPage.setToolTipText("第一頁");
		firstPage.addMouseListener(listener);

		backPage = new ImageComponent(backImage_1);						//回上一頁圖片的物件
		backPage.setName("backPage");
		backPage.setToolTipText("上一頁");
		backPage.addMouseListener(listener);

		nextPage = new ImageComponent(nextImage_1);						//到下一頁圖片的物件
		nextPage.setName("nextPage");
		nextPage.setToolTipText("下一頁");
		nextPage.addMouseListener(listener);

		lastPage = new ImageComponent(lastImage_1);						//跳最後一頁圖片的物件
		lastPage.setName("lastPage");
		lastPage.setToolTipText("最後一頁");
		lastPage.addMouseListener(listener);

		// The array must be sized before initGUI, because initGUI creates one thumbnail slot per
		// element. reset runs after initGUI because it dereferences those slots.
		list = new ImageComponent[imageViewerPageInterface.getPageSize()];
																		//產生圖片列表的物件列

		initGUI();
		// reset clamps the page from the interface into 1..totalPage and loads it.
		reset(this.imageViewerPageInterface.getTotalCount(), imageViewerPageInterface.getPage());
	}

	/**
	 * Any exception while building the widgets is printed and the constructor continues, so a
	 * partial layout is possible.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(900, 650));
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				this.add(jPanel1, BorderLayout.CENTER);
				jPanel1.setBorder(BorderFactory.createTitledBorder(null, "View", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
				{
					jPanel7 = new JPanel();
					FlowLayout jPanel7Layout = new FlowLayout();
					jPanel7Layout.setAlignOnBaseline(true);
					jPanel7Layout.setAlignment(FlowLayout.LEFT);
					jPanel7.setLayout(jPanel7Layout);
					jPanel1.add(jPanel7, BorderLayout.SOUTH);
					jPanel7.setPreferredSize(new java.awt.Dimension(890, 42));
					jPanel7.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
					{
						info = new JLabel();
						jPanel7.add(info);
						info.setText("");
					}
					{
						choiceTitle = new JLabel();
						jPanel7.add(choiceTitle);
						choiceTitle.setText("顯示方式: ");
					}
					{
						// Index 0 means fit to the panel and index 1 means actual size.
						// isViewImageMachSize and Action both rely on this order.
						ComboBoxModel jComboBox1Model =
								new DefaultComboBoxModel(
										new String[] { "符合最佳大小", "實際大小" });
						choice = new JComboBox<String>();
						jPanel7.add(choice);
						choice.setModel(jComboBox1Model);
						choice.setPreferredSize(new java.awt.Dimension(125, 22));
						choice.addActionListener(new Action());
					}
				}
				{
					cardPanel = new JPanel();
					cardLayout = new CardLayout();
					cardPanel.setLayout(cardLayout);

					jPanel1.add(cardPanel, BorderLayout.CENTER);

					{
						showImagePanel1 = new JPanel();
						GridLayout jPanel8Layout = new GridLayout(1, 1);
						jPanel8Layout.setHgap(5);
						jPanel8Layout.setVgap(5);
						jPanel8Layout.setColumns(1);
						showImagePanel1.setLayout(jPanel8Layout);

						// showImagePanel1 is added first, so the fit view is the card shown at
						// startup.
						cardPanel.add(showImagePanel1, "0");

						{
							showImagePanel1.add(showImage1);
							showImage1.addMouseListener(listener);
							showImage1.addMouseMotionListener(listener);
						}
						showImagePanel1.setBorder(new LineBorder(Color.GRAY));
					}

					{
						scroll = new JScrollPane();
						cardPanel.add(scroll, "1");
					}

					{
						showImagePanel2 = new JPanel();
						GridLayout showImagePanelLayout = new GridLayout(1,
								1);
						showImagePanelLayout.setHgap(5);
						showImagePanelLayout.setVgap(5);
						showImagePanelLayout.setColumns(1);
						showImagePanel2.setLayout(showImagePanelLayout);
						// showImage sets this panel's preferred size to the image's pixel size, so
						// the scroll bars span the whole image.
						scroll.setViewportView(showImagePanel2);

						{
							showImagePanel2.add(showImage2);
							showImage2.addMouseListener(listener);
							showImage2.addMouseMotionListener(listener);
						}
					}
				}

				{
					jPanel8 = new JPanel();
					// AnchorLayout honours the absolute bounds given to the button, which is how
					// the arrow is placed in the 45-pixel side column.
					AnchorLayout jPanel8Layout = new AnchorLayout();
					jPanel8.setLayout(jPanel8Layout);
					jPanel1.add(jPanel8, BorderLayout.EAST);
					jPanel8.setPreferredSize(new java.awt.Dimension(45, 446));

					{
						jPanel8.add(next);
						next.setBounds(-10, 215, 55, 22);
					}
				}
				{
					jPanel6 = new JPanel();
					AnchorLayout jPanel6Layout = new AnchorLayout();
					jPanel1.add(jPanel6, BorderLayout.WEST);
					jPanel6.setPreferredSize(new java.awt.Dimension(45, 446));
					jPanel6.setLayout(jPanel6Layout);
					jPanel6.add(back);
					back.setBounds(-10, 215, 55, 22);
				}
			}
			{
				jPanel2 = new JPanel();
				BorderLayout jPanel2Layout = new BorderLayout();
				jPanel2.setLayout(jPanel2Layout);
				this.add(jPanel2, BorderLayout.SOUTH);
				jPanel2.setPreferredSize(new java.awt.Dimension(400, 139));
				jPanel2.setBorder(BorderFactory
						.createTitledBorder("List"));
				{
					listPanel = new JPanel();
					// GridLayout ignores the column count when the row count is non-zero. The
					// setColumns(10) call below therefore has no effect, and the strip stays one
					// row of list.length cells.
					GridLayout jPanel3Layout = new GridLayout(1,
							list.length);
					jPanel3Layout.setHgap(5);
					jPanel3Layout.setVgap(5);
					jPanel3Layout.setColumns(10);
					listPanel.setLayout(jPanel3Layout);
					jPanel2.add(listPanel, BorderLayout.CENTER);

					//放置圖片列表的物件
					for(int i=0;i<list.length;i++) {
						// Each slot is a type-1 component with no image yet. Only a mouse listener
						// is added here, so mouseMoved never receives events from thumbnails.
						listPanel.add(list[i] = new ImageComponent(null));
						list[i].addMouseListener(listener);
					}
				}
				{
					jPanel4 = new JPanel();
					// In each two-row column, the page-step button sits on top and the jump-to-end
					// button below it.
					GridLayout jPanel4Layout = new GridLayout(2, 1);
					jPanel4Layout.setHgap(5);
					jPanel4Layout.setVgap(5);
					jPanel4Layout.setColumns(1);
					jPanel4Layout.setRows(2);
					jPanel4.setLayout(jPanel4Layout);
					jPanel2.add(jPanel4, BorderLayout.WEST);
					jPanel4.setPreferredSize(new java.awt.Dimension(45,
							116));
					{
						jPanel10 = new JPanel();
						GridLayout jPanel10Layout = new GridLayout(1,
								1);
						jPanel10Layout.setHgap(5);
						jPanel10Layout.setVgap(5);
						jPanel10Layout.setColumns(1);
						jPanel10.setLayout(jPanel10Layout);
						jPanel4.add(jPanel10);

						jPanel10.add(backPage);
					}
					{
						jPanel11 = new JPanel();
						GridLayout jPanel11Layout = new GridLayout(1,
								1);
						jPanel11Layout.setHgap(5);
						jPanel11Layout.setVgap(5);
						jPanel11Layout.setColumns(1);
						jPanel11.setLayout(jPanel11Layout);
						jPanel4.add(jPanel11);

						jPanel11.add(firstPage);
					}
				}
				{
					jPanel5 = new JPanel();
					GridLayout jPanel5Layout = new GridLayout(2, 1);
					jPanel5Layout.setHgap(5);
					jPanel5Layout.setVgap(5);
					jPanel5Layout.setColumns(1);
					jPanel5Layout.setRows(2);
					jPanel5.setLayout(jPanel5Layout);
					jPanel2.add(jPanel5, BorderLayout.EAST);
					jPanel5.setPreferredSize(new java.awt.Dimension(45,
							116));
					{
						jPanel12 = new JPanel();
						GridLayout jPanel12Layout = new GridLayout(1,
								1);
						jPanel12Layout.setHgap(5);
						jPanel12Layout.setVgap(5);
						jPanel12Layout.setColumns(1);
						jPanel12.setLayout(jPanel12Layout);
						jPanel5.add(jPanel12);
						jPanel12.add(nextPage);
					}

					{
						jPanel13 = new JPanel();
						GridLayout jPanel13Layout = new GridLayout(1,
								1);
						jPanel13Layout.setHgap(5);
						jPanel13Layout.setVgap(5);
						jPanel13Layout.setColumns(1);
						jPanel13.setLayout(jPanel13Layout);
						jPanel5.add(jPanel13);

						jPanel13.add(lastPage);
					}
				}
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/****************繪圖區******************************************************************************/
	public class ImageComponent extends JComponent {
		/**
		 * Each ImageComponent draws one image and serves as a thumbnail, a large view or a button.
		 * The id is the 1-based image id, and 0 means the slot is empty.
		 */
		private int id;									//圖片序號
		private Image image;							//圖片物件
		private int type = 0;							//圖片物件型式, 1.縮放顯示, 2.實際大小並含刪除鍵, 3.縮放顯示並含刪除鍵.
		/**
		 * Only type 2 and type 3 components create a delete button, so it is null for thumbnails
		 * and buttons. Any call to getDelete on a type-1 component returns null.
		 */
		private ImageComponent delete;					//刪除圖例鍵按鈕
		private float alpha = 1.0f;						//透明度, 預設為1.0

		public ImageComponent(Image image) {
			this(image, 1);
		}

		public ImageComponent(Image image, int type) {
			this.image = image;
			this.type = type;

			// JComponent has no layout manager by default, so the fixed bounds of 30 by 30 at
			// (10,10) stay in place. The alpha of 0 keeps the button invisible until the listener
			// raises it on hover.
			if(this.type == 2 || this.type == 3) {
				delete = new ImageComponent(Toolkit.getDefaultToolkit().createImage(SystemUtil.getDir() + "/images/ImageViewer/DELETE.png"));
				delete.setBounds(10, 10, 30, 30);
				delete.setAlpha(0.0f);
				add(delete);
			}
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * setImage calls repaint, so swapping hover icons or loading a new bean redraws at once.
		 */
		public void setImage(Image image) {
			this.image = image;
			repaint();
		}

		public Image getImage() {
			return image;
		}

		public int getType() {
			return type;
		}

		public void setAlpha(float alpha) {
			this.alpha = alpha;
			repaint();
		}

		public ImageComponent getDelete() {
			return delete;
		}

		/**
		 *
		 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
		 */
		public void paintComponent(Graphics g) {
			// Alpha and rendering hints are set before any drawing, so the delete button's 0.0,
			// 0.1 and 1.0 values control how visible it is.
			Graphics2D g2d = (Graphics2D) g;

			DrawUtil.setGraphics2D_Alpha(g2d, alpha);			//alpha
			DrawUtil.setRenderingHints(g2d);					//rendering hints

			if(image != null) {
				// For types 1 and 3, DrawUtil.getMathZoom fits the image's size to the component
				// size, and the result is centred. The interface's paint hook receives the
				// rectangle actually drawn, so overlays can line up with the image.
				if(type == 1 || type == 3) {
					Dimension2D d = DrawUtil.getMathZoom(new Dimension(image.getWidth(this), image.getHeight(this)), getSize());
					Point2D p = DrawUtil.getCenterLocation(d, getSize());
					g2d.drawImage(image, (int)p.getX(), (int)p.getY(), (int)d.getWidth(), (int)d.getHeight(), this);
					imageViewerPageInterface.paintComponent(g2d, this,
				            new Rectangle2D.Double(p.getX(), p.getY(), d.getWidth(), d.getHeight()));
				} else {
					// Any other type draws at the image's own size, centred in the component.
					// getWidth and getHeight with an observer return -1 until the image's size is
					// known.
					Point2D p = DrawUtil.getCenterLocation(new Dimension(image.getWidth(this), image.getHeight(this)), getSize());
					g2d.drawImage(image, (int)p.getX(), (int)p.getY(), image.getWidth(this), image.getHeight(this), this);
					imageViewerPageInterface.paintComponent(g2d, this,
				            new Rectangle2D.Double(p.getX(), p.getY(), image.getWidth(this), image.getHeight(this)));

					// Keeping the delete button at the scroll offset plus 10 pins it to the
					// visible top-left corner. For example, scroll values of (200,150) put it at
					// (210,160).
					delete.setLocation(scroll.getHorizontalScrollBar().getValue() + 10, scroll.getVerticalScrollBar().getValue() + 10);
				}
			}
		}
	}
	/****************繪圖區******************************************************************************/




	/****************對外介面******************************************************************************/
	public int getPageSize() {
		return this.imageViewerPageInterface.getPageSize();
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCount(int count) {
		// This turns a 1-based id into its page. For a page size of 10, id 25 gives 25/10+1 = 3,
		// and id 20 gives 3, decremented to 2 because 20 is an exact multiple. Id 0 yields page 0.
		int page = count / getPageSize() + 1;
		if (count % getPageSize() == 0) {
			page--;
		}

		// jumpPage first shows the page's first or last slot. showImage then replaces that with
		// the requested id, and setBorder moves the yellow highlight to it.
		setPage(page);
		showImage(count);
		setBorder(count);
	}

	public int getCount() {
		return count;
	}

	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * No clamping happens here. The page number goes straight to jumpPage, which derives the id
	 * range from it.
	 */
	public void setPage(int page) {
		jumpPage(page);
	}

	public int getPage() {
		return page;
	}

	/**
	 * Only the visibility of the label and combo box changes. The card already chosen stays on
	 * screen.
	 */
	public void setResizeVisble(boolean isResizeVisble) {
		choiceTitle.setVisible(isResizeVisble);
		choice.setVisible(isResizeVisble);
	}

	public boolean isResizeVisble() {
		return choice.isVisible();
	}

	/**
	 * Selecting an index fires the combo's ActionListener, so the matching card is shown as a side
	 * effect.
	 */
	public void setViewImageMachSize(boolean isViewImageMachSize) {
		if(isViewImageMachSize) {
			choice.setSelectedIndex(0);
		} else {
			choice.setSelectedIndex(1);
		}
	}

	public boolean isViewImageMachSize() {
		if(choice.getSelectedIndex() == 0) {
			return true;
		} else {
			return false;
		}
	}
	/****************對外介面******************************************************************************/




	/******************操作相關********************************/
	/**
	 * 重置化
	 */
	private void reset(int totalCount, int page) {
		// Example: totalCount 25 with a page size of 10 gives 25/10 = 2. The remainder of 5 then
		// bumps totalPage to 3.
		this.totalCount = totalCount;

		totalPage = totalCount/list.length;
		if(totalCount%list.length != 0) {
			totalPage++;
		}

		//page check
		if(page > totalPage) {
			// When totalCount is 0, totalPage is 0. The first branch then sets page to 0 and the
			// page-1 clamp is skipped.
			page = totalPage;
		} else if(page < 1) {
			page = 1;
		}
		jumpPage(page);
	}

	private void jumpPage(int page) {									//跳頁
		// isFirst is true only when moving to a higher page. Forward moves then show the page's
		// first slot, while backward or same-page moves show its last slot.
		boolean isFirst = false;

		if(page > this.page) {
			isFirst = true;
		}

		// The page is stored before the range is computed, so setInfomation, called through
		// showImage, reports the new page.
		this.page = page;

		// The start id is page*size-(size-1). For page 3 with a size of 10, that is 21. The end is
		// 30 unless totalCount is smaller; with 25 images the range is 21..25.
		if(page*list.length <= totalCount) {
			jumpPage(page, page*list.length - (list.length-1), page*list.length, isFirst);
		} else {
			jumpPage(page, page*list.length - (list.length-1), totalCount, isFirst);
		}
	}

	private void jumpPage(int page, int start, int end, boolean isFirst) {				//跳頁
		// The interface is not called when there are no images. The empty array then makes the
		// loop clear every slot.
		ImageBean[] beans = new ImageBean[0];

		if(totalCount > 0) {
			beans = imageViewerPageInterface.jumpPage(page, start, end);
		}

		for(int i=0;i<list.length;i++) {
			if(i < beans.length) {
				// Thumbnail ids are assigned as consecutive 1-based ids from start. The back and
				// next handlers compare against these ids to decide whether to change page.
				list[i].setId(start+i);
				list[i].setImage(beans[i].getImage());
				list[i].setName(beans[i].getName());
				list[i].setToolTipText(list[i].getName());

				// Only one slot per page feeds the large view: the first slot when moving forward,
				// the last otherwise. If the last slot is empty on a short page and isFirst is
				// false, no slot is shown here.
				if((isFirst && i == 0) || (!isFirst && i == list.length-1)) {
					showImage(start+i);

					list[i].setBorder(new LineBorder(Color.YELLOW));
				} else {
					list[i].setBorder(new LineBorder(Color.GRAY));
				}
			} else {
				// An empty slot has id 0, no image and no border. The type-1 click and hover
				// handlers skip slots with a null image.
				list[i].setId(0);
				list[i].setImage(null);
				list[i].setName("");
				list[i].setBorder(null);

				// If slot 0 is empty the page has no images at all, and showImage(0) clears the
				// large view.
				if(i == 0) {
					showImage(0);
				}
			}
		}
	}

	private void showImage(int id) {									//顯示與id相對應的圖片
		// Ids outside 1..totalCount clear both large views instead of asking the interface for a
		// bean.
		if(id>=1 && id<=totalCount) {
			ImageBean bean = imageViewerPageInterface.showImage(id);

			showImage1.setId(id);
			showImage1.setImage(bean.getImage());
			showImage1.setName(bean.getName());

			showImage2.setId(id);
			showImage2.setImage(bean.getImage());
			showImage2.setName(bean.getName());

			int width = 0;
			int height = 0;

			try {
				// The code first looks up a public no-argument getWidth on the image's class, as
				// image types such as BufferedImage provide, and invokes it reflectively. If there
				// is no such method, it falls back to getWidth with an observer, which may still
				// be -1 while loading.
				Method method = showImage2.getImage().getClass().getMethod("getWidth");
				try {
					width = (Integer)method.invoke(showImage2.getImage());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				width = showImage2.getImage().getWidth(showImage2);
				e.printStackTrace();
			}

			try {
				Method method = showImage2.getImage().getClass().getMethod("getHeight");
				try {
					height = (Integer)method.invoke(showImage2.getImage());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				height = showImage2.getImage().getHeight(showImage2);
				e.printStackTrace();
			}

			// The panel's preferred size matches the image, which lets the scroll pane size its
			// scroll bars. Re-setting the viewport makes the new size take effect.
			showImagePanel2.setPreferredSize(new Dimension(width, height));
			scroll.setViewportView(showImagePanel2);

			// Each newly shown image starts scrolled to its top-left corner.
			scroll.getHorizontalScrollBar().setValue(0);
			scroll.getVerticalScrollBar().setValue(0);
		} else {
			showImage1.setId(0);
			showImage1.setImage(null);
			showImage1.setName("");

			showImage2.setId(0);
			showImage2.setImage(null);
			showImage2.setName("");
		}
		// count is updated on both paths, so clearing the view leaves count at the requested id
		// (for example 0), which the info label shows.
		count = id;
		setInfomation();
	}

	private class ImageMouse extends MouseAdapter {						//圖片滑鼠監聽處理
		/**
		 * With no images every action is ignored, including the page buttons. This keeps jumpPage
		 * from running with an empty range.
		 */
		public void mousePressed(MouseEvent e) {
			if(totalCount == 0) {
				return;
			}

			ImageComponent comp = (ImageComponent)e.getSource();

			// Example with a page size of 10: if count is 21 and slot 0 holds id 21, then 20 < 21
			// and page > 1, so jumpPage(page-1) runs. Moving backward shows the last slot, id 20.
			if("back".equals(comp.getName())) {
				if(count > 1) {
					if((count-1) < list[0].getId() && page > 1) {
						jumpPage(page-1);
					} else {
						showImage(count-1);
					}
					setBorder(count);
				}
			} else if("next".equals(comp.getName())) {
				if(count < totalCount) {
					// Stepping past the last slot's id moves forward a page. The forward jumpPage
					// shows the first slot, which is count+1. For example, count 30 leads to page
					// 4, starting at 31.
					if((count+1) > list[list.length-1].getId() && page < totalPage) {
						jumpPage(page+1);
					} else {
						showImage(count+1);
					}

					setBorder(count);
				}
			} else if("firstPage".equals(comp.getName())) {
				// page is assigned directly and the four-argument jumpPage is used, so the flag
				// given here, not a page comparison, selects the first slot.
				page = 1;
				if(totalCount >= list.length) {
					jumpPage(page, 1, list.length, true);
				} else {
					jumpPage(page, 1, totalCount, true);
				}
			} else if("backPage".equals(comp.getName())) {
				if(page > 1) {
					jumpPage(page-1);
				}
			} else if("nextPage".equals(comp.getName())) {
				if(page < totalPage) {
					jumpPage(page+1);
				}
			} else if("lastPage".equals(comp.getName())) {
				// This uses the same start formula as jumpPage. isFirst is true, so the first
				// image on the last page is shown even when this is already the current page.
				page = totalPage;
				jumpPage(page, totalPage*list.length - (list.length-1), totalCount, true);
			} else {
				// Buttons are also type 1 but have already been matched by name above, so this
				// branch handles thumbnails only. Clicking an empty slot does nothing.
				if(comp.getType() == 1) {
					if(comp.getImage() != null) {
						showImage(comp.getId());

						setBorder(comp.getId());
					}
				} else if(comp.getType() == 2 || comp.getType() == 3) {
					if(imageViewerPageInterface.isRemoveImageEnabled()) {
						ImageComponent delete = ((ImageComponent)e.getSource()).getDelete();
						// The hit test uses the large view's own coordinates and includes the
						// delete button's edges. The delete button's location follows the scroll
						// offset, so the test works in both views.
						if(e.getX() >= delete.getX() && e.getX() <= delete.getX() + delete.getWidth() &&
							e.getY() >= delete.getY() && e.getY() <= delete.getY() + delete.getHeight()) {
							Object[] options = {"是", "否"};
							// The dialog is parented to a fresh, unshown JFrame, so it is not tied
							// to this panel's window.
							int n = JOptionPane.showOptionDialog(new JFrame(),
								    "是否刪除?", "詢問",
								    JOptionPane.YES_NO_CANCEL_OPTION,
								    JOptionPane.QUESTION_MESSAGE,
								    null,
								    options,
								    options[1]);

							// Only index 0, "是", deletes; "否" and closing the dialog keep the image.
							if(n != 0) {
								return;
							}

							int id = comp.getId();
							imageViewerPageInterface.removeImage(id, comp.getImage(), comp.getName());

							// The total is re-read from the interface after removal, and the
							// current page is clamped by reset. This may reload the strip with
							// different ids.
							reset(imageViewerPageInterface.getTotalCount(), page);
							// If the removed image was the last one, its id now exceeds the new
							// total. Stepping back one shows the new last image; for example, 25
							// of 25 becomes 24 of 24.
							if(id > totalCount) {
								id--;
							}
							showImage(id);
							setBorder(id);
						}
					}
				}
			}
		}

		public void mouseEntered(MouseEvent e) {
			ImageComponent comp = (ImageComponent)e.getSource();

			if("back".equals(comp.getName())) {
				back.setImage(back_2);			//移入後會顯示 back_2 圖片
			} else if("next".equals(comp.getName())) {
				next.setImage(next_2);			//移入後會顯示 next_2 圖片
			} else if("firstPage".equals(comp.getName())) {
				firstPage.setImage(firstImage_2);
			} else if("backPage".equals(comp.getName())) {
				backPage.setImage(backImage_2);
			} else if("nextPage".equals(comp.getName())) {
				nextPage.setImage(nextImage_2);
			} else if("lastPage".equals(comp.getName())) {
				lastPage.setImage(lastImage_2);
			} else {
				// Hovering over a non-empty thumbnail gives it a yellow border. mouseExited
				// restores gray unless the thumbnail is the image currently in the large view.
				if(comp.getType() == 1) {
					if(comp.getImage() != null) {
						comp.setBorder(new LineBorder(Color.YELLOW));
					}
				} else if(comp.getType() == 2 || comp.getType() == 3) {
					if(imageViewerPageInterface.isRemoveImageEnabled()) {
						// At 0.1 the delete button is faint while the pointer is anywhere over the
						// large view. mouseMoved raises it to 1.0 only over the button itself.
						comp.getDelete().setAlpha(0.1f);
					}
				}
			}
		}


		public void mouseExited(MouseEvent e) {
			ImageComponent comp = (ImageComponent)e.getSource();

			if("back".equals(comp.getName())) {
				back.setImage(back_1);				//移出後會顯示 back_1 圖片
			} else if("next".equals(comp.getName())) {
				next.setImage(next_1);				//移出後會顯示 next_1 圖片
			} else if("firstPage".equals(comp.getName())) {
				firstPage.setImage(firstImage_1);
			} else if("backPage".equals(comp.getName())) {
				backPage.setImage(backImage_1);
			} else if("nextPage".equals(comp.getName())) {
				nextPage.setImage(nextImage_1);
			} else if("lastPage".equals(comp.getName())) {
				lastPage.setImage(lastImage_1);
			} else {
				if(comp.getType() == 1) {
					// The loop confirms the component is one of the strip's slots. The check
					// against showImage1's id keeps the selected thumbnail's yellow border when
					// the pointer leaves it.
					for(int i=0;i<list.length;i++) {
						if(comp.getImage() != null &&
							list[i] == comp &&
							list[i].getId() != showImage1.getId()) {
							comp.setBorder(new LineBorder(Color.GRAY));
						}
					}
				} else if(comp.getType() == 2 || comp.getType() == 3) {
					if(imageViewerPageInterface.isRemoveImageEnabled()) {
						comp.getDelete().setAlpha(0.0f);
					}
				}
			}
		}

		/**
		 * Mouse-motion events come only from showImage1 and showImage2, the two components
		 * registered for them, so getDelete is non-null here.
		 */
		public void mouseMoved(MouseEvent e) {
			if(imageViewerPageInterface.isRemoveImageEnabled()) {
				ImageComponent delete = ((ImageComponent)e.getSource()).getDelete();
				if(e.getX() >= delete.getX() && e.getX() <= delete.getX() + delete.getWidth() &&
					e.getY() >= delete.getY() && e.getY() <= delete.getY() + delete.getHeight()) {
					delete.setAlpha(1.0f);
				} else {
					delete.setAlpha(0.1f);
				}
			}
		}
	}

	private void setInfomation() {
		// The label text follows the pattern count/totalCount筆, page/totalPage頁, then the name.
		// For example, id 21 of 25 on page 3 of 3 reads 21/25筆, 3/3頁 followed by the image name.
		info.setText(new StringBuilder(String.valueOf(count)).append("/").append(totalCount).append("筆, ")
		.append(page).append("/").append(totalPage).append("頁, 圖片名稱: ").append(showImage1.getName()).append("  ")
		.toString());
	}

	private void setBorder(int id) {
		for(int i=0;i<list.length;i++) {
			// Empty slots are skipped, so their null border set by jumpPage is kept. Every filled
			// slot gets yellow if its id matches and gray otherwise.
			if(list[i].getImage() != null) {
				if(list[i].getId() == id) {
					list[i].setBorder(new LineBorder(Color.YELLOW));
				} else {
					list[i].setBorder(new LineBorder(Color.GRAY));
				}
			}
		}
	}

	private class Action implements ActionListener {					//切換顯示圖片方式的監聽器
		public void actionPerformed(ActionEvent e) {
			if(choice == e.getSource()) {
				// The selected index doubles as the card name: 0 is the fit view and 1 is the
				// scroll pane.
				cardLayout.show(cardPanel, new StringBuilder(String.valueOf(choice.getSelectedIndex())).toString());

				// Switching to actual size scrolls to the origin, and the type-2 view then draws
				// its delete button back at the top-left corner.
				if(choice.getSelectedIndex() == 1) {
					scroll.getHorizontalScrollBar().setValue(0);
					scroll.getVerticalScrollBar().setValue(0);
				}
			}
		}
	}
	/******************操作相關********************************/
}
