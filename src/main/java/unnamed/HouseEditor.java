/*
 * Runs the house screen, where a player walks around a house and, if it is their own, edits it.
 * Editing covers repainting tiles from server-supplied slots and buying, moving, rotating or
 * selling furniture. loadHouse installs the grid into the shared PlayerRegistry arrays: tiles
 * holds tile indices, and cells holds per-tile codes that canPlaceAt reads and markFootprint and
 * clearFootprint write. It then places the items and shows the screen. startEditing replaces the
 * walking player with a tile cursor, which handleInput moves and paintScene draws with highlights.
 * Menu action objects reach private state through the static helpers at the end, and server
 * replies come back through setSlots, handleResult, saveTileMap and handleReply.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;
import main.GameMidlet;

public final class HouseEditor extends Screen implements HouseListener
{
	/**
	 * Shared instance that getInstance creates on first use.
	 */
	public static HouseEditor instance;
	
	
	/**
	 * Cursor position in tile units; tiles are 24 unscaled pixels square throughout this class.
	 */
	private int cursorTileX;
    private int cursorTileY;
    /**
     * -1 means nothing is selected. During tile painting it indexes slots, and while placing it
     * indexes Assets.itemDefs.
     */
    private int selectedIndex = -1;
   
	private Button placeMenu;
	private Button doneMenu;
	Button mainMenu;
	/**
	 * Read from the stored tile map record. Tile indices below it become cell code 39 in
	 * loadHouse, and indices at or above it become 48. Placement checks compare against it in both
	 * directions.
	 */
	private static short solidTileLimit = 0;
	private boolean placing = false;
	/**
	 * Items of the current house; each one is also added to PlayerRegistry.objects so it is drawn
	 * and depth-sorted with the scene.
	 */
	private Vector placedItems;
	private byte houseType = -1;
	/**
	 * -1 hides the slot label. 0 and 1 choose which tiles paintScene outlines, and any value other
	 * than -1 makes paintScene print the name and price of slots[selectedIndex].
	 */
	private int editMode = -1;
	/**
	 * Index into placedItems of the item that follows the cursor, or -1. canPlaceAt skips this
	 * entry so a moved item does not collide with itself.
	 */
	private int movingIndex = -1;
	private int houseId;
	private boolean editing = false;
	private TileSlot[] slots;
	private GridPoint selectedPoint;
	private GridPoint startPoint;
	private TileMap tileMap;
	
	private Image cursorImage;
	/**
	 * Last tile written by placeSelectedItem; -1 until one is written.
	 */
	private int savedTileX = -1;
	private int savedTileY = -1;
	/**
	 * Entry 0 outlines candidate tiles and entry 1 outlines the cursor tile.
	 */
	private int[] highlightColors =
	{
	   1688583,
	   14744065
	};
	/**
	 * Copy of PlayerRegistry.tiles taken before tile painting starts; handleResult puts it back
	 * when the server answers with result 2.
	 */
	short[] savedTiles;
	/**
	 * Vertical bob of the cursor image in pixels, cycling 0 to 5.
	 */
	private int animFrame = 0;
	
	public static HouseEditor getInstance()
	{
		if(instance == null)
			instance = new HouseEditor(); 
		return instance;
	}
	/**
	 * The hand cursor image is read from the effect.av archive between open and close. The left
	 * soft key starts as the house menu, and the fire key reuses the map screen's select button.
	 */
	public HouseEditor()
	{
		placeMenu = new Button("Đặt", new PlaceTileAction(this));
		doneMenu = new Button("Xong", new FinishTilesAction(this));
		mainMenu = new Button("Menu", new OpenMenuAction(this));
		leftMenu = mainMenu;
		fireAction = MapScreen.getInstance().selectButton;
		AssetLoader.open("/effect.av");
		cursorImage = AssetLoader.loadImage("hand");
		AssetLoader.close();
	}
	
	/**
	 * Puts the player back into the registry at the house start point and centres the viewport
	 * there. Viewport coordinates are scaled pixels, so both values are multiplied by
	 * Screen.scale.
	 */
	private void centerCamera()
	{
		PlayerRegistry.addPlayer(GameMidlet.player);
		GameMidlet.player.x = startPoint.x;
		GameMidlet.player.y = startPoint.y;
		GameMidlet.player.action = 0;
		Viewport.centerOn(startPoint.x * Screen.scale, startPoint.y * Screen.scale);
	}

	/**
	 * Only the owner, meaning houseId equals the player id, gets the edit and password entries.
	 * The kick entry appears only when the registry holds more than one kind-0 entry, since the
	 * owner alone counts as one. Every visitor gets the leave entry.
	 */
	protected final void openMenu()
	{
		Vector vector = new Vector();
		if(houseId == GameMidlet.player.id)
		{
			vector.addElement(new Button("Chỉnh sửa nhà", new EditHouseAction(this)));
			int playerCount = 0;
			for(int i = 0; i < PlayerRegistry.players.size(); i++)
			{
				if(((Effect)PlayerRegistry.players.elementAt(i)).kind == 0)
					playerCount++;
			}
			if(playerCount > 1)
				vector.addElement(new Button("Đuổi", new KickAction(this)));
			vector.addElement(new Button("Đặt mật khẩu", new SetPasswordAction(this)));
		}
		vector.addElement(new Button("Thoát", new LeaveHouseAction(this)));
		Game.menu.show(vector, 0);
	}

	protected final void showEditMenu()
	{
        Vector vector;
        (vector = new Vector()).addElement(new Button("Mua đồ", new BuyItemsAction(this)));
        vector.addElement(new Button("lát gạch, sơn tường", new PaintTilesAction(this)));
        // Moving or selling is offered only when the house holds at least one item.
        if(placedItems.size() > 0)
            vector.addElement(new Button("Chuyển, bán đồ", new ArrangeItemsAction(this)));
        Game.menu.show(vector, 2);
	}
	/**
	 * Converts the player's pixel position to a tile, for example x = 60 gives 60 / 24 = tile 2.
	 * It then removes the player so that only the cursor is drawn.
	 */
	private void moveCursorToPlayer()
	{
		Popups.closeAll();
		cursorTileX = GameMidlet.player.x / 24;
		cursorTileY = GameMidlet.player.y / 24;
		PlayerRegistry.removePlayer(GameMidlet.player);
	}
	protected final void showItemActions()
	{
		int foundIndex = -1;
		// The first item whose tile matches the cursor wins; items are stored with pixel
		// positions, so each one is divided by 24.
		for(int i = 0; i < placedItems.size(); i++)
		{
			MapObject item;
			if((item = (MapObject)placedItems.elementAt(i)).x / 24 == cursorTileX && item.y / 24 == cursorTileY)
			{
				foundIndex = i;
				break;
			}
		}
		if(foundIndex == -1)
		{
			Game.showMessage("Không có vật phẩm ở đây");
			return;
		}
		int itemIndex = foundIndex;
		MapObject selectedItem = (MapObject)placedItems.elementAt(foundIndex);
		Vector vector;
		(vector = new Vector()).addElement(new Button("Di chuyển", new MoveItemAction(this, itemIndex, selectedItem)));
		vector.addElement(new Button("Xoay", new RotateItemAction(this, selectedItem)));
		vector.addElement(new Button("Bán", new SellItemAction(this, selectedItem)));
		Game.menu.show(vector, 2);
		// Centres the menu above the cursor tile. For example, with tile x 3, scale 2, Viewport.x
		// 0 and a menu width of 100, left = (72 + 12) * 2 - 0 - 50 = 118. The top sits 12 pixels
		// above the tile's upper edge.
		Game.menu.setPosition((cursorTileX * 24 + 12) * Screen.scale - Viewport.x - Game.menu.width / 2, cursorTileY * 24 * Screen.scale - Viewport.y - Game.menu.height - 12);
	}
	protected final void showKickMenu()
	{
		Vector vector = new Vector();
		for(int i = 0; i < PlayerRegistry.players.size(); i++)
		{
			Flip flip;
			// Lists every kind-0 registry entry except the player's own.
			if((flip = (Flip)PlayerRegistry.players.elementAt(i)).kind == 0 && flip.id != GameMidlet.player.id)
				vector.addElement(new Button(flip.name, new KickPlayerAction(this, flip)));
		}
		Game.menu.show(vector, 0);
	}
	public static void showMainMenu()
	{
		MapScreen.getInstance().menuButton.onClick.execute();
	}
	
	/**
	 * Slots are fetched from the server only once. The reply arrives in setSlots, which caches
	 * them, so later calls do nothing here.
	 */
	protected final void requestSlots()
	{
		if(slots == null)
		{
			Popups.closeAll();
			Request requestSlots;
			(requestSlots = HouseRequests.getInstance()).begin((byte) -43);
			requestSlots.send();
			Game.showWaiting();
		}
	}
	private void showSlotMenu()
	{
	    moveCursorToPlayer();
	    System.out.println(new StringBuffer("temp: ").append(savedTiles).toString());
	    // The snapshot is taken only once per editing session. handleResult clears it, so the next
	    // session copies the tiles afresh.
	    if(savedTiles == null)
	    {
	    	// Copies element by element, so later writes to PlayerRegistry.tiles leave the
	    	// snapshot unchanged.
	    	savedTiles = new short[PlayerRegistry.tiles.length];
	        for(int i = 0; i < PlayerRegistry.tiles.length; i++)
	        {
	        	savedTiles[i] = PlayerRegistry.tiles[i];
	        }
	    }
	    placing = false;
	    fireAction = placeMenu;
	    rightMenu = doneMenu;
	    leftMenu = new Button("Chọn", new ChooseSlotAction(this));
	    Vector vector = new Vector();
	    for(int i = 0; i < slots.length; i++)
	    {
	        // Keeps the real slot index even when earlier slots are skipped, so each menu entry
	        // still maps to the right entry in slots.
	        int slotIndex = i;
	        // A slot whose price and currency are both -1 is not offered for sale.
	        if(slots[i].price != -1 || slots[i].currency != -1)
	            vector.addElement(new SlotMenuItem(this, new StringBuffer(String.valueOf(slots[i].name)).append('(').append(Game.formatPrice(slots[i].price, slots[i].currency, true)).append(')').toString(), new SelectSlotAction(this, slotIndex), slotIndex));
	    }
	    if(vector.size() > 0)
	        Game.menu.show(vector, Game.popupX, Game.screenHeight - 27 * Screen.scale - 10, 27 * Screen.scale, 27 * Screen.scale);
	}
	/**
	 * Clears the cursor, moving and placing state and restores the walking soft keys. The player
	 * is re-added only when missing from the registry, so the same player is never registered
	 * twice.
	 */
	private void exitEditMode()
	{
		movingIndex = -1;
		selectedIndex = -1;
		editing = false;
		placing = false;
		fireAction = MapScreen.getInstance().selectButton;
		leftMenu = mainMenu;
		rightMenu = null;
		if(PlayerRegistry.findPlayer(GameMidlet.player.id) == null)
			centerCamera();
	}
	
	
	/**
	 * Returns true when placement is refused, after showing a message, and false when the cursor
	 * tile accepts the item. Items with placeType 2 must sit on a tile below solidTileLimit whose
	 * upper neighbour is at or above it. All other items need cell code 39 on the cursor tile and
	 * on every footprint offset.
	 */
	private boolean canPlaceAt(SpriteDef def)
	{
	    if(def.placeType != 2)
	    {
	        // The cursor tile itself is checked before the footprint offsets, so a footprint
	        // without (0,0) still cannot start on a taken tile.
	        if(PlayerRegistry.cells[cursorTileY * PlayerRegistry.width + cursorTileX] != 39)
	        {
	            Game.showMessage("Bạn không được đặt ở đây.");
	            return true;
	        }
	        for(int i = 0; i < def.footprint.size(); i++)
	        {
	            GridPoint offset = (GridPoint)def.footprint.elementAt(i);
	            if(PlayerRegistry.cells[(cursorTileY + offset.y) * PlayerRegistry.width + (cursorTileX + offset.x)] != 39)
	            {
	                Game.showMessage("Bạn không được đặt ở đây.");
	                return true;
	            }
	        }
	        return false;
	    }
	    String error = "";
	    // Two placeType-2 items of the same definition may not share a tile; the item being moved
	    // is ignored.
	    for(int i = 0; i < placedItems.size(); i++)
	    {
	        MapObject item = (MapObject)placedItems.elementAt(i);
	        if(i != movingIndex && item.spriteId == def.id && cursorTileX == item.x / 24 && cursorTileY == item.y / 24)
	        {
	            error = "Đã có vật phẩm";
	            break;
	        }
	    }
	    if(!error.equals(""))
	    {
	        Game.showMessage(error);
	        return true;
	    }
	    if(def.placeType == 2)
	    {
	        // On the top row the index is negative. For example, with width 10 and cursor (3, 0)
	        // it gives -10 + 3 = -7, which is refused.
	        int i = (cursorTileY - 1) * PlayerRegistry.width + cursorTileX;
	        if(i < 0 || PlayerRegistry.tiles[i] < solidTileLimit || PlayerRegistry.tiles[cursorTileY * PlayerRegistry.width + cursorTileX] >= solidTileLimit)
	        {
	            Game.showMessage("Phải đặt sát tường.");
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Adds the item to both lists, marks its footprint in cells, and re-sorts the drawing order.
	 */
	public final void addItem(MapObject item)
	{
		// The one-pixel nudge keeps the tile row, because for example 48 + 1 = 49 and 49 / 24 = 2,
		// yet it changes the y value the depth sort sees.
		if(isOnWallEdge(item))
			item.y += 1;
		placedItems.addElement(item);
		PlayerRegistry.objects.addElement(item);
		markFootprint(item);
		PlayerRegistry.sortByDepth(PlayerRegistry.objects);
	}
	/**
	 * Paints the selected slot index onto the cursor tile. The cursor tile must hold a sellable
	 * slot, and the selected slot must fall on the same side of solidTileLimit as the tile it
	 * replaces.
	 */
	protected final void placeSelectedItem()
	{
	    if(selectedIndex == -1)
	        return;
	    int tileIndex = cursorTileY * PlayerRegistry.width + cursorTileX;
	    // Tile values double as slot indices, so this looks up the slot of the tile that is
	    // currently there.
	    if(slots[PlayerRegistry.tiles[tileIndex]].currency == -1 && slots[PlayerRegistry.tiles[tileIndex]].price == -1)
	    {
	        Game.showMessage("Bạn không được đặt ở đây.");
	        return;
	    }
	    // For example, with a limit of 10, selecting slot 4 for a tile holding 12 is refused, and
	    // so is selecting 12 for a tile holding 4.
	    if(selectedIndex < solidTileLimit && PlayerRegistry.tiles[tileIndex] >= solidTileLimit || selectedIndex >= solidTileLimit && PlayerRegistry.tiles[tileIndex] < solidTileLimit)
	    {
	        Game.showMessage("Bạn không được đặt ở đây.");
	        return;
	    }
	    savedTileX = cursorTileX;
	    savedTileY = cursorTileY;
	    // Writes straight into the live tile array; savedTiles holds the pre-edit copy.
	    PlayerRegistry.tiles[cursorTileY * PlayerRegistry.width + cursorTileX] = (short)selectedIndex;
	}
	
	public final void handleInput()
	{
		super.handleInput();
		// Outside editing the world and the walking player update normally; the cursor code below
		// runs only while editing.
		if(!editing)
		{
			Game.world.update();
			GameMidlet.player.update();
		}
		else
		{
		    boolean moved = false;
		    // Keys 2 and 8 move the cursor up and down and keys 4 and 6 move it left and right. A
		    // step is taken only when isFreeTile reports false for the target tile, and each axis
		    // is clamped afterwards.
		    if(Game.isKeyPressed(2))
		    {
		        if(!isFreeTile(cursorTileX, cursorTileY - 1))
		            cursorTileY--;
		        if(cursorTileY < 0)
		            cursorTileY = 0;
		        moved = true;
		    } else if(Game.isKeyPressed(4))
		    {
		        if(!isFreeTile(cursorTileX - 1, cursorTileY))
		            cursorTileX--;
		        if(cursorTileX < 0)
		            cursorTileX = 0;
		        moved = true;
		        GameMidlet.player.direction = Flip.MIRROR;
		    } else if(Game.isKeyPressed(6))
		    {
		        if(!isFreeTile(cursorTileX + 1, cursorTileY))
		            cursorTileX++;
		        if(cursorTileX >= PlayerRegistry.width)
		            cursorTileX = PlayerRegistry.width - 1;
		        moved = true;
		        GameMidlet.player.direction = 0;
		    } else if(Game.isKeyPressed(8))
		    {
		        if(!isFreeTile(cursorTileX, cursorTileY + 1))
		            cursorTileY++;
		        if(cursorTileY >= PlayerRegistry.height)
		            cursorTileY = PlayerRegistry.height - 1;
		        moved = true;
		    }
		    // Turns the tap into a tile using the viewport offset. For example, with tileSize 24,
		    // scale 2, Viewport.x 100 and pointerX 60, the column is 160 / 48 = 3. Tapping the
		    // tile the cursor is already on fires the current action before the cursor moves.
		    if(Game.tapped)
		    {
		        int tileX = (Viewport.x + Game.pointerX) / (PlayerRegistry.tileSize * Screen.scale);
		        int tileY = (Viewport.y + Game.pointerY) / (PlayerRegistry.tileSize * Screen.scale);
		        if(tileX == cursorTileX && tileY == cursorTileY && fireAction != null)
		            fireAction.onClick.execute();
		        cursorTileX = MathUtil.clamp(tileX, 0, PlayerRegistry.width - 1);
		        cursorTileY = MathUtil.clamp(tileY, 0, PlayerRegistry.height - 1);
		        moved = true;
		        Game.tapped = false;
		    }
		    if(moved)
		    {
		        // The hidden player is kept at the cursor tile's centre.
		        GameMidlet.player.x = cursorTileX * 24 + 12;
		        GameMidlet.player.y = cursorTileY * 24 + 12;
		        // The item being moved follows the cursor at the tile's top-left corner and is
		        // re-sorted so its depth matches the new row.
		        if(movingIndex != -1 && placedItems.size() > 0)
		        {
		            MapObject item;
		            (item = (MapObject)placedItems.elementAt(movingIndex)).x = cursorTileX * 24;
		            item.y = cursorTileY * 24;
		            PlayerRegistry.sortByDepth(PlayerRegistry.objects);
		        }
		    }
		}
	}
	/**
	 * A tile counts here when its index equals the tile sheet's frame count minus 2 or when it is
	 * -1.
	 */
	private static boolean isFreeTile(int x, int y)
	{
	    // Tiles outside the map count as not free, so the cursor clamps at the edges
	    if(x < 0 || y < 0 || x >= PlayerRegistry.width || y >= PlayerRegistry.height)
	        return false;
	    if(PlayerRegistry.tiles[y * PlayerRegistry.width + x] == PlayerRegistry.tileSprite.frameCount - 2)
	        return true;
	    if(PlayerRegistry.tiles[y * PlayerRegistry.width + x] == -1)
	        return true;
	    return false;
	}
	
	public final void updateMenus()
	{
		MapScreen.getInstance().updateMenus();
		// The chat button fills the empty right soft key only while walking, and only when the map
		// screen itself has a right key.
		if(!editing && !placing && rightMenu == null && MapScreen.getInstance().rightMenu != null)
			rightMenu = PlayerRegistry.chatButton;
	}
	
	public final void paint(Graphics graphics)
	{
		// The scene is drawn first so the base class painting ends up on top of it.
		paintScene(graphics);
		super.paint(graphics);
	}
	/**
	 * Draws in layers: back world layer, tile highlights, front world layer, the placement
	 * preview, the bobbing cursor and the slot label, then the overlays. Highlights are skipped
	 * while a menu is open.
	 */
	public final void paintScene(Graphics g)
	{
		Game.world.paintBack(g);
		 if(editing && !Game.menu.visible)
		 {
		        if(!placing && movingIndex == -1)
		        {
		            if(selectedIndex != -1)
		            {
		                for(int i = 0; i < PlayerRegistry.cells.length; i++)
		                {
		                    // Mode 0 outlines tiles at or above solidTileLimit that hold a
		                    // sellable slot; mode 1 outlines every tile below the limit. The
		                    // 20-pixel box inset by 2 sits inside the 24-pixel cursor box.
		                    if((editMode == 0 && PlayerRegistry.tiles[i] >= solidTileLimit && PlayerRegistry.tiles[i] < slots.length && (slots[PlayerRegistry.tiles[i]].currency != -1 || slots[PlayerRegistry.tiles[i]].price != -1)) || editMode == 1 && PlayerRegistry.tiles[i] < solidTileLimit)
		                        drawTileHighlight(g, 2 + i % PlayerRegistry.width * 24, 2 + i / PlayerRegistry.width * 24, 0, 20);
		                }
		                // Shows the chosen slot's tile on the cursor as a preview; the tile array
		                // is unchanged until placeSelectedItem runs.
		                PlayerRegistry.tileSprite.draw(selectedIndex, cursorTileX * 24 * Screen.scale, cursorTileY * 24 * Screen.scale, 0, 0, g);
		            }
		        } else
		        if(selectedIndex != -1)
		        {
		            SpriteDef def;
		            // For wall-type items, outlines the same tiles canPlaceAt accepts: a tile
		            // below the limit whose upper neighbour is at or above it.
		            if((def = (SpriteDef)Assets.itemDefs.elementAt(selectedIndex)).placeType == 2)
		            {
		                for(int i = 0; i < PlayerRegistry.tiles.length; i++)
		                    if(i > 0 && PlayerRegistry.tiles[i] < solidTileLimit && PlayerRegistry.tiles[i - PlayerRegistry.width] >= solidTileLimit)
		                        drawTileHighlight(g, 2 + i % PlayerRegistry.width * 24, 2 + i / PlayerRegistry.width * 24, 0, 20);
		            } else
		            {
		                // Other items outline every tile with cell code 39 except the cursor tile,
		                // which gets its own box below.
		                for(int i = 0; i < PlayerRegistry.cells.length; i++)
		                    if(PlayerRegistry.cells[i] == 39 && (i % PlayerRegistry.width != cursorTileX || i / PlayerRegistry.width != cursorTileY))
		                        drawTileHighlight(g, 2 + i % PlayerRegistry.width * 24, 2 + i / PlayerRegistry.width * 24, 0, 20);
		            }
		        }
		        drawTileHighlight(g, cursorTileX * 24, cursorTileY * 24, 1, 24);
		    }
		    Game.world.paintFront(g);
		    if(editing)
		    {
		        if(placing && selectedIndex != -1)
		        {
		            SpriteDef def = (SpriteDef)Assets.itemDefs.elementAt(selectedIndex);
		            // The item image is offset by its definition's offsets from the tile's
		            // top-left corner.
		            g.drawImage(Assets.getImage(def.frameIndex), (cursorTileX * 24 + def.offsetX) * Screen.scale, (cursorTileY * 24 + def.offsetY) * Screen.scale, 0);
		        }
		        if(!Game.menu.visible)
		            g.drawImage(cursorImage, (cursorTileX * 24 + 12) * Screen.scale, (cursorTileY * 24 + animFrame) * Screen.scale, Graphics.HCENTER | Graphics.BOTTOM);
		        if(editMode != -1)
		        	Game.titleFont.drawString(g,new StringBuffer(String.valueOf(slots[selectedIndex].name)).append('(').append(Game.formatPrice(slots[selectedIndex].price, slots[selectedIndex].currency, true)).append(')').toString(), (cursorTileX  * 24 + 12) * Screen.scale, (cursorTileY  * 24 - 40) * Screen.scale, 2);
		        animFrame++;
		        // The cycle restarts after 6 frames, values 0 through 5.
		        if(animFrame > 5)
		            animFrame = 0;
		    }
		    Game.paintOverlay(g);
		    PlayerRegistry.paintOverlay(g);
	}
	private void drawTileHighlight(Graphics graphics, int x, int y, int colorIndex, int size)
	{
	    graphics.setColor(highlightColors[colorIndex]);
	    // drawRect covers width + 1 pixels, so size - 1 gives exactly size pixels at scale 1; for
	    // example, 23 + 1 = 24 for the cursor box.
	    graphics.drawRect(x * Screen.scale, y * Screen.scale, (size - 1) * Screen.scale, (size - 1) * Screen.scale);
	}
	/**
	 * Entering one's own house starts with no items and no other players. The HUD is reset only
	 * when a house type was already set before.
	 */
	public final void enterHouse(byte houseType, short[] tiles, byte width)
	{
		if(this.houseType != -1)
			Hud.reset();
		this.houseType = houseType;
		loadHouse(this.houseType, GameMidlet.player.id, tiles, width, new Vector(), new Vector());
	}
	/**
	 * Requires tileMap to be loaded already, because its image height and the tile sheet come from
	 * it. Height is derived as tiles.length / width, for example 120 / 10 = 12 rows. The world
	 * layout uses id 68 + houseType and the viewport uses 70 + houseType.
	 */
	public final void loadHouse(byte houseType, int houseId, short[] tiles, byte width, Vector items, Vector players)
	{
		this.houseType = houseType;
		this.houseId = houseId;
		placedItems = items;
		PlayerRegistry.width = width;
		PlayerRegistry.height = (short)(tiles.length / width);
		PlayerRegistry.tiles = tiles;
		Game.world.load(68 + this.houseType);
		PlayerRegistry.focusIndex = -1;
		int firstX = -1; 
		int extraRows = 0;
		for(int col = 0; col < width; col++)
		{
			for(int row = 0; row < PlayerRegistry.height; row++)
			{
				// Sets the initial cell codes from the tiles: below solidTileLimit becomes 39 and
				// the rest become 48.
				if(PlayerRegistry.tiles[row * width + col] < solidTileLimit)
					PlayerRegistry.cells[row * width + col] = 39;
				else
					PlayerRegistry.cells[row * width + col] = 48;
			}
			
			// A bottom-row tile equal to the last row of the tile image is replaced with the tile
			// above it and given cell code 21. firstX records the first such column and extraRows
			// counts them all.
			if(PlayerRegistry.tiles[(PlayerRegistry.height - 1) * width + col] == tileMap.image.getHeight() / (24 * Screen.scale) - 1)
			{
				PlayerRegistry.tiles[(PlayerRegistry.height - 1) * width + col] = PlayerRegistry.tiles[(PlayerRegistry.height - 2) * width + col];
				PlayerRegistry.cells[(PlayerRegistry.height - 1) * width + col] = 21;
				extraRows++;
				if(firstX == -1)
					firstX = col * 24;
			}
		}
		
		// Centres the start point across the marked columns, 30 pixels above the bottom. For
		// example, with columns 4 and 5 and 12 rows, x = 96 + 2 * 24 / 2 = 120 and y = 288 - 30 =
		// 258.
		startPoint = new GridPoint(firstX + extraRows * 24 / 2, PlayerRegistry.height * 24 - 30);
		GameMidlet.player.x = startPoint.x;
		GameMidlet.player.y = startPoint.y;
		Mover house;
		if((house = PlayerRegistry.findMover(GameMidlet.player.id)) != null)
		{
			house.setPosition(GameMidlet.player.x, GameMidlet.player.y);
			house.stop();
		}
		Viewport.load(70 + this.houseType);
		PlayerRegistry.tileSprite = new SpriteSheet(tileMap.image, 24 * Screen.scale, 24 * Screen.scale);
		for(int i3 = 0; i3 < players.size(); i3++)
		{
			Player player;
			(player = (Player)players.elementAt(i3)).targetX = player.x;
			player.targetY = player.y;
			if(player.id != GameMidlet.player.id)
				PlayerRegistry.addPlayer(player);
		}
		int spawnX = 0; 
		int spawnY = 0;
		for(int i5 = 0; i5 < placedItems.size(); i5++)
		{
			MapObject item;
			// An item at (0, 0) is unplaced. It goes to the first tile with cell code 39, and the
			// server is told the new position. Because markFootprint then changes that cell, the
			// next unplaced item finds a different tile.
			if((item = (MapObject)placedItems.elementAt(i5)).x == 0 && item.y == 0)
			{
				int placed = 0;
				int tileIndex = 0;  
				for(; tileIndex < PlayerRegistry.tiles.length; tileIndex++)
				{
					if(PlayerRegistry.cells[tileIndex] == 39)
					{
						item.x = tileIndex % PlayerRegistry.width * 24;
						item.y = tileIndex / PlayerRegistry.width * 24;
						spawnX = item.x;
						spawnY = item.y;
						placed = 1;
						markFootprint(item);
						HouseRequests.getInstance().placeItem(item.spriteId, 0, 0, item.x / 24, item.y / 24, item.transform);
						break;
					}
				}
				// When no code-39 tile is left, the item reuses the last spawn position found, or
				// (0, 0) if none was found.
				if(placed == 0)
				{
					item.x = spawnX;
					item.y = spawnY;
					HouseRequests.getInstance().placeItem(item.spriteId, 0, 0, item.x / 24, item.y / 24, item.transform);
				}
			}
			if(isOnWallEdge(item))
				item.y += 1;
		}
		MapScreen.getInstance().reset();
		// Only now are the items added to the drawing list and their footprints marked, after the
		// map screen reset.
		for(int i5 = 0; i5 < placedItems.size(); i5++)
		{
			MapObject item = (MapObject)placedItems.elementAt(i5);
			PlayerRegistry.objects.addElement(item);
			markFootprint(item);
		}
		PlayerRegistry.sortByDepth(PlayerRegistry.objects);
		show();
		Game.hideWaiting();
	}
	// True when the tile above is wall and the item's own tile is floor
	private static boolean isOnWallEdge(MapObject item)
	{
	    // Wall-type items never count. The row above is computed with a minus one, so the test
	    // needs an item below the first row.
	    if(Assets.getItemDef(item.spriteId).placeType != 2)
	    {
	        int i1 = (item.y / 24 - 1) * PlayerRegistry.width + item.x / 24;
	        if(PlayerRegistry.tiles[i1] >= solidTileLimit && PlayerRegistry.tiles[item.y / 24 * PlayerRegistry.width + item.x / 24] < solidTileLimit)
	            return true;
	    }
	    return false;
	}
	/**
	 * The record holds a short version, a short solid-tile limit, and then the remaining bytes as
	 * image data. It returns null when the record is absent; if reading fails, the partly filled
	 * map is still returned.
	 */
	private TileMap loadTileMap()
	{
		DataInputStream stream;
		if((stream = Assets.openRecord("avatarTileMap")) == null)
			return null;
		tileMap = new TileMap();
		try
		{
			tileMap.version = stream.readShort();
			solidTileLimit = stream.readShort();
			byte[] data = new byte[stream.available()]; 
			stream.read(data);
			tileMap.image = MathUtil.createImage(data);
			stream.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return tileMap;
	}
	/**
	 * Writes the same record layout that loadTileMap reads, keeping the version set in
	 * handleReply, so the next start can skip the download when the versions match. It then
	 * continues a pending house visit, or else clears the waiting screen.
	 */
	public final void saveTileMap(byte[] data, int solidLimit)
	{
		solidTileLimit = (short)solidLimit;
		tileMap.image = MathUtil.createImage(data);
		ByteArrayOutputStream stream;
		DataOutputStream out;
		out = new DataOutputStream(stream = new ByteArrayOutputStream());
		try
		{
			out.writeShort(tileMap.version);
			out.writeShort(solidLimit);
			out.write(data);
			MathUtil.saveRecord("avatarTileMap", stream.toByteArray());
			out.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		if(MapScreen.pendingVisitId != -1)
		{
			HouseRequests.getInstance().visitHouse(MapScreen.pendingVisitId);
			MapScreen.pendingVisitId = -1;
		}
		else
		{
			Game.hideWaiting();
		}
	}
	public final void handleResult(short result, String message)
	{
		Game.hideWaiting();
		// Result 0 asks a yes/no question. Any other result shows the message, returns the player
		// to the start point and closes the tile-editing session.
		if(result == 0)
		{
		    Vector vector;
		    (vector = new Vector()).addElement(new Button("Có", new ConfirmYesAction(this)));
		    vector.addElement(new Button("Không", new ConfirmNoAction(this)));
		    Game.showQuestion(message, vector);
		}
		else
		{
		    Game.showMessage(message);
		    // Only result 2 rolls the tiles back to the pre-edit snapshot; other results keep the
		    // painted tiles.
		    if(result == 2)
		        PlayerRegistry.tiles = savedTiles;
		    savedTiles = null;
		    Hud.reset();
		    GameMidlet.player.x = startPoint.x;
		    GameMidlet.player.y = startPoint.y;
		    fireAction = MapScreen.getInstance().selectButton;
		    Viewport.load(70 + houseType);
		}
	}
	/**
	 * Receives the reply to requestSlots and opens the slot menu straight away.
	 */
	public final void setSlots(TileSlot[] slots)
	{
		this.slots = slots;
		showSlotMenu();
        Game.hideWaiting();
	}
	
	
	/**
	 * Cells are reset to 39 only when exactly one placed item sits on that tile, so a second item
	 * on the same tile keeps the footprint. The count includes the item itself, so this must run
	 * while the item is still in placedItems.
	 */
	private void clearFootprint(MapObject item)
	{
	    int count = 0;
	    for(int i = 0; i < placedItems.size(); i++)
	    {
	        MapObject other;
	        if((other = (MapObject)placedItems.elementAt(i)).x / 24 == item.x / 24 && other.y / 24 == item.y / 24)
	            count++;
	    }
	    if(count == 1)
	    {
	        SpriteDef def = Assets.getItemDef(item.spriteId);
	        for(int i = 0; i < def.footprint.size(); i++)
	        {
	            GridPoint offset = (GridPoint)def.footprint.elementAt(i);
	            PlayerRegistry.cells[(item.y / 24 + offset.y) * PlayerRegistry.width + (item.x / 24 + offset.x)] = 39;
	        }
	        return;
	    }
	}
	
	/**
	 * Matches on sprite id and on the candidate's tile column and row, compared with target.x and
	 * target.y as given, so the argument carries tile coordinates. It removes the item from the
	 * drawing list, clears its footprint while it is still counted, and then drops it from
	 * placedItems.
	 */
	public final void removeItem(MapObject item)
	{
		MapObject target = item;
		HouseEditor editor = this;
		int i1 = 0;
		MapObject found;
		while(true)
		{
			if(i1 >= editor.placedItems.size())
			{
				found = null;
				break;
			}
			MapObject candidate;
			if((candidate = (MapObject)editor.placedItems.elementAt(i1)).x / 24 == target.x && candidate.y / 24 == target.y && candidate.spriteId == target.spriteId)
			{
				found = candidate;
				break;
			}
			i1++;
		}
		MapObject removed = found;
		PlayerRegistry.objects.removeElement(removed);
		clearFootprint(removed);
		placedItems.removeElement(removed);
		Hud.reset();
		Game.hideWaiting();
	}
	/**
	 * The written cell code depends on blockType: 1 gives 38, 2 gives 67, and anything else gives
	 * 48. Only the footprint offsets, taken relative to the item's tile, are written.
	 */
	public static void markFootprint(MapObject item)
	{
		SpriteDef def = Assets.getItemDef(item.spriteId);
		int i1 = 48;
		if(def.blockType == 1)
			i1 = 38;
		else
			if(def.blockType == 2)
			i1 = 67;
		for(int i2 = 0; i2 < def.footprint.size(); i2++)
		{
			GridPoint offset = (GridPoint)def.footprint.elementAt(i2);
			PlayerRegistry.cells[(item.y / 24 + offset.y) * PlayerRegistry.width + (item.x / 24 + offset.x)] = (byte)i1;
		}
	}
	
	public final void handleReply(int kind, int value, short s, Vector vector)
	{
		// Kind 0 records the player's area and makes sure a tile map is available. Any other kind
		// copies friends' areas from the reply and opens the visit list.
		if(kind == 0)
		{
			GameMidlet.player.area = (byte)value;
			MapScreen.getInstance().show();
			short s1 = s;
			HouseEditor editor = this;
			int i3;
			// Without a loaded map, the stored record is tried first. A matching version means it
			// is ready. Otherwise a download is requested, and the reply arrives in saveTileMap,
			// which carries on with any pending visit itself.
			if(editor.tileMap == null)
			{
				editor.loadTileMap();
				if(editor.tileMap != null && s1 == editor.tileMap.version)
				{
					i3 = 1;
				} else
				{
					{
						editor.tileMap = new TileMap();
						editor.tileMap.version = s1;
					}
					Request request;
					(request = HouseRequests.getInstance()).begin((byte) -73);
					request.send();
					i3 = 0;
				}
			} else
			{
				i3 = 1;
			}
			if(i3 != 0)
			{
				if(MapScreen.pendingVisitId != -1)
				{
					HouseRequests.getInstance().visitHouse(MapScreen.pendingVisitId);
					MapScreen.pendingVisitId = -1;
				} else
				{
					Game.loadState = 1;
					Game.hideWaiting();
				}
			} else
			{
				Game.loadState = 1;
				return;
			}
		}
		else
		{
			for(int i3 = 0; i3 < vector.size(); i3++)
			{
				Player player;
				Player other = FriendScreen.findFriend((player = (Player)vector.elementAt(i3)).id);
				// Only friends already in the local friend list get their area updated; reply
				// entries for unknown ids are ignored.
				if(player != null && other != null)
					other.area = player.area;
			}
			Game.hideWaiting();
			showVisitList();
		}
	}
	
	public final void onKey(int key)
	{
		KeyHandler.getInstance().handle(key, this);
		super.onKey(key);
	}
	public final void sendMessage(String text)
	{
		// Blank or whitespace-only text is not sent.
		if(text.trim().equals(""))
			return;
		ChatService.getInstance().sendText(text);
	}
	
	/**
	 * Works in stages. It first fetches the friend list if it is missing, then the friends' house
	 * data if a refresh is flagged, returning after each request. Only once both are present does
	 * it list friends whose area equals houseType.
	 */
	public final void showVisitList()
	{
	    if(FriendScreen.friends == null)
	    {
	        Game.showWaiting();
	        FriendService.getInstance().requestFriends();
	        FriendScreen.requestState = 2;
	        return;
	    }
	    if(FriendScreen.needsRefresh)
	    {
	        FriendScreen.needsRefresh = false;
	        Game.showWaiting();
	        HouseRequests.getInstance().requestFriendHouses(1);
	        return;
	    }
	    Vector vector = new Vector();
	    for(int i1 = 0; i1 < FriendScreen.friends.size(); i1++)
	    {
	        Player player;
	        if((player = (Player)FriendScreen.friends.elementAt(i1)).area == houseType)
	            vector.addElement(player);
	    }
	    if(vector.size() == 0)
	    {
	        // When nobody qualifies, the friend screen, if showing, gives way to its parent before
	        // the message appears.
	        if(Game.currentScreen == FriendScreen.getInstance())
	            FriendScreen.getInstance().parent.show();
	        Game.showMessage("Không có bạn trong khu này.");
	        return;
	    }
	    FriendScreen.getInstance().show();
	    FriendScreen.shown = vector;
	    FriendScreen.getInstance().openMenu();
	    FriendScreen.getInstance().fireAction = new Button("Chọn", new ChooseFriendAction(this));
	}
	
	public final void showHouseOptions(int houseType)
	{
		this.houseType = (byte)houseType;
		Vector vector;
		// A player already in a different area, where -1 means none, goes straight to the friend
		// list instead of choosing between home and visiting.
		if(GameMidlet.player.area != houseType && GameMidlet.player.area != -1)
		{
			showVisitList();
			return;
		}
		(vector = new Vector()).addElement(new Button("Về nhà", new GoHomeAction(this)));
		vector.addElement(new Button("Vào nhà bạn bè", new VisitFriendsAction(this)));
		Game.menu.show(vector, 2);
	}
	public static void requestHouseSave()
	{
		// Sends chat command 21 with argument 0 and clears the registry's focus index.
		ChatService.getInstance().sendCommand(21, 0);
		PlayerRegistry.focusIndex = -1;
	}

	/**
	 * The static helpers from here on give the action classes access to private state; most only
	 * set or read one field or forward to a private method.
	 */
	static void setSelectedIndex(HouseEditor editor, int selectedIndex)
	{
		editor.selectedIndex = selectedIndex;
	}

	static void setEditMode(HouseEditor editor, int editMode)
	{
		editor.editMode = editMode;
	}

	static void setSavedTileX(HouseEditor editor, int savedTileX)
	{
		editor.savedTileX = savedTileX;
	}

	static void setSavedTileY(HouseEditor editor, int savedTileY)
	{
		editor.savedTileY = savedTileY;
	}

	static void resetCamera(HouseEditor editor)
	{
		editor.centerCamera();
	}

	static void setEditing(HouseEditor editor, boolean editing)
	{
		editor.editing = editing;
	}

	static void leaveEditMode(HouseEditor editor)
	{
		editor.exitEditMode();
	}

	// Builds one menu entry per item category, taken from the part of the item name before ':'
	static void showCategoryMenu(HouseEditor editor)
	{
		Vector vector = new Vector();
		for(int i = 0; i < Assets.itemDefs.size(); i++)
		{
			SpriteDef def;
			int colon;
			// Only items with a placeType other than 0 and a colon in their name form categories.
			if((def = (SpriteDef)Assets.itemDefs.elementAt(i)).placeType != 0 && (colon = def.name.indexOf(":")) != -1)
			{
				boolean exists = false;
				String category = def.name.substring(0, colon);
				// Comparing labels keeps each category to a single entry however many items share
				// it.
				for(int j = 0; j < vector.size(); j++)
				{
					if(((Button)vector.elementAt(j)).label.equals(category))
						exists = true;
				}
				if(!exists || vector.size() == 0)
					vector.addElement(new Button(category, new CategoryAction(editor, category)));
			}
		}
		Game.menu.show(vector, 2);
	}

	static TileSlot[] getSlots(HouseEditor editor)
	{
		return editor.slots;
	}

	static void openSlotMenu(HouseEditor editor)
	{
		editor.showSlotMenu();
	}

	/**
	 * Enters cursor editing with its own soft keys. The cursor starts on the player's tile, for
	 * example y = 100 gives row 4, and the player is removed from the registry.
	 */
	static void startEditing(HouseEditor editor)
	{
		editor.fireAction = new Button("Chọn", new EditSelectAction(editor));
		editor.rightMenu = new Button("Xong", new EditDoneAction(editor));
		editor.leftMenu = null;
		editor.editing = true;
		editor.cursorTileX = GameMidlet.player.x / 24;
		editor.cursorTileY = GameMidlet.player.y / 24;
		PlayerRegistry.removePlayer(GameMidlet.player);
	}

	static void setMovingIndex(HouseEditor editor, int movingIndex)
	{
		editor.movingIndex = movingIndex;
	}

	static void releaseFootprint(HouseEditor editor, MapObject item)
	{
		editor.clearFootprint(item);
	}

	static int getCursorTileX(HouseEditor editor)
	{
		return editor.cursorTileX;
	}

	static int getCursorTileY(HouseEditor editor)
	{
		return editor.cursorTileY;
	}

	static void setSelectedPoint(HouseEditor editor, GridPoint selectedPoint)
	{
		editor.selectedPoint = selectedPoint;
	}

	/**
	 * True means the cursor tile refuses the item.
	 */
	static boolean checkPlacement(HouseEditor editor, SpriteDef def)
	{
		return editor.canPlaceAt(def);
	}

	static GridPoint getSelectedPoint(HouseEditor editor)
	{
		return editor.selectedPoint;
	}

	static void setPlacing(HouseEditor editor, boolean placing)
	{
		editor.placing = placing;
	}

	static boolean checkWallEdge(HouseEditor editor, MapObject item)
	{
		return isOnWallEdge(item);
	}

	static int getSavedTileX(HouseEditor editor)
	{
		return editor.savedTileX;
	}

	static void setCursorTileX(HouseEditor editor, int cursorTileX)
	{
		editor.cursorTileX = cursorTileX;
	}

	static int getSavedTileY(HouseEditor editor)
	{
		return editor.savedTileY;
	}

	static void setCursorTileY(HouseEditor editor, int cursorTileY)
	{
		editor.cursorTileY = cursorTileY;
	}

	static int getSelectedIndex(HouseEditor editor)
	{
		return editor.selectedIndex;
	}

	static short getSolidTileLimit()
	{
		return solidTileLimit;
	}

	// Lists the items of one category, sizing the popup to the widest image or text
	static void showCategoryItems(HouseEditor editor, String category)
	{
		editor.exitEditMode();
		Vector vector = new Vector();
		int menuWidth = 0;
		int menuHeight = 30;
		for(int i = 0; i < Assets.itemDefs.size(); i++)
		{
			SpriteDef def;
			// Matches the category text anywhere in the name, not only before the colon.
			int found = (def = (SpriteDef)Assets.itemDefs.elementAt(i)).name.indexOf(category);
			if(def.placeType != 0 && found != -1)
			{
				// The display name is the part after the first colon.
				String itemName = def.name.substring(def.name.indexOf(":") + 1);
				String price = Game.formatPrice(def.price, def.currency, true);
				ImageInfo info;
				// The width grows to fit the widest image plus 40, or the widest name or price
				// plus 2. For example, with scale 2 and a 30-pixel image, the first item sets the
				// width to 100. Once any item is listed the height becomes 70 * scale.
				if((info = Assets.imageInfos[def.frameIndex]).width * Screen.scale > menuWidth)
					menuWidth = info.width * Screen.scale + 40;
				menuHeight = 70 * Screen.scale;
				if(Game.titleFont.stringWidth(itemName) > menuWidth)
					menuWidth = Game.titleFont.stringWidth(itemName) + 2;
				if(Game.textFont.stringWidth(price) > menuWidth)
					menuWidth = Game.textFont.stringWidth(price) + 2;
				vector.addElement(new ShopMenuItem(editor, "", new ShopItemAction(editor, i, category), def, menuHeight, price, itemName));
			}
		}
		if(vector.size() > 0)
		{
			Game.menu.show(vector, Game.popupX, Game.screenHeight - menuHeight - 10, menuWidth, menuHeight);
			// Installs a listener that the menu list calls when this shop popup is closed.
			MenuList.closeListener = new ShopCloseListener(editor);
		}
	}

	static void cursorToPlayer(HouseEditor editor)
	{
		editor.moveCursorToPlayer();
	}

	static void buyItem(HouseEditor editor, int defIndex, String category)
	{
		SpriteDef def = (SpriteDef)Assets.itemDefs.elementAt(defIndex);
		// The purchase prompt appears only when canPlaceAt returns false, meaning the cursor tile
		// accepts this item; separate actions handle coin and gold payment.
		if(!editor.canPlaceAt(def))
			Game.showPurchase(def.price, def.currency, new PayCoinAction(editor, def, category), new PayGoldAction(editor, def, category), new CancelBuyAction(editor));
	}
}
