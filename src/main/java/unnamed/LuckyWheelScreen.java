/*
 * Shows a lucky wheel over another screen, with only its left half on screen: the player charges a
 * pointer by holding fire, releases to send a strength, then watches the wheel spin down and
 * reveal the rewards that come back. The spin button's callback sets spinReady, handleInput turns
 * key 5 into a pointer angle and a request, and handleResult starts the spin through spinTicks and
 * stopRequested. update advances the spin, particles and timed reveals each tick, and paint draws
 * from the same fields. The local player's rewards are credited only when resetState runs, while
 * other players' rewards are credited at once.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;
import main.GameMidlet;

public final class LuckyWheelScreen extends Screen
{
	private Image segmentImage, wheelImage, dimSegmentImage, dotImage;
	private SpriteSheet particleSprite;
	/**
	 * angle is kept in twentieths of a degree (0..7199), so angle/20 gives whole degrees;
	 * pointerAngle runs from 90 to 270, and stopAngle keeps the value it had when fire was
	 * pressed.
	 */
	private int radius, angle, sectorAngle, spinTicks, pointerAngle, sectorCount, stopAngle;
	private Point center;
	/**
	 * spinReady is set by the spin button and cleared once a request is sent, so each arming sends
	 * at most one request; stopRequested defers the reveal until the spin ends.
	 */
	private boolean stopRequested, rewardShowing, spinReady = false;
	private Screen parentScreen;
	private short requestType;
	private Button spinButton, waitButton, closeButton;
	private Vector rewards = new Vector();
	/**
	 * In tenths of a second, the unit every reveal timing is compared in.
	 */
	private long startTime = 0;

	private boolean[] rewardClaimed;
	private Vector particles;
	
	private static LuckyWheelScreen instance;
	
	/**
	 * Creates the single instance on first call and reuses it, so its fields carry over between
	 * showings.
	 */
	public static LuckyWheelScreen getInstance(){
		return instance != null? instance: (instance = new LuckyWheelScreen());
	}
	
	public final void show(Screen parent, short requestType)
	{
		this.parentScreen = parent;
		this.requestType = requestType;
		// Forgets a fire key still held from the previous screen so it is not read as held here.
		Game.keyHeld[5] = false;
		super.enter();
	}
	
	public LuckyWheelScreen(){
		AssetLoader.open("/dialLucky.av");
		segmentImage = AssetLoader.loadImage("c");
		wheelImage = AssetLoader.loadImage("sq");
		dimSegmentImage = AssetLoader.loadImage("q");
		particleSprite = SpriteSheet.load("st", 11 * Screen.scale, 11 * Screen.scale);
		dotImage = AssetLoader.loadImage("cb");
		AssetLoader.close();
		
		if(Game.screenWidth < 200) 
			radius = 80;
		else 
			radius = 90;
		
		// The centre sits on the right screen edge, which is why paint draws only sectors between
		// 82 and 278 degrees.
		center = new Point(Game.screenWidth, Game.screenHeight / 2);
		sectorAngle = 30;
		sectorCount = 360 / sectorAngle;
		spinButton = new Button("Quay", new SpinAction(this));
		waitButton = new Button("Xin chờ", new NoOpAction(this));
		closeButton = new Button("Đóng", new CloseAction(this));
		fireAction = spinButton;
		// 90 degrees points straight up, the pointer's rest position.
		pointerAngle = 90;
		
		rewardClaimed = new boolean[3];
		particles = new Vector();
	}

	protected final void resetState()
	{
		rewardShowing = false;
		fireAction = spinButton;
		for(int i = 0; i < 3; i++)
			rewardClaimed[i] = false;
	
		particles.removeAllElements();
		// Credits and announces the rewards kept from the last spin to the local player, once: the
		// list is emptied after.
		printRewards(rewards, GameMidlet.player, 0);
		rewards = new Vector();
	}


	private static void printRewards(Vector rewards, Player player, int y)
	{
		// Each text reward raises dy by 20 before its text, so coins then xp with y 0 land at 20
		// and 40; item rewards leave it unchanged.
		int dy = y;
		for(int i = 0; i < rewards.size(); i++)
		{
			RecordEntry info = (RecordEntry)rewards.elementAt(i);
			String title = "";
			switch(info.rewardType){
			case 1:
				Item item = Assets.getItem(info.itemId);
				SpriteFrame frame = Assets.frames[item.frameIndex];
				Image img = Assets.getAtlas(frame.imageIndex).image;
				// Cuts the item's frame out of its atlas, scaling the frame coordinates by
				// Screen.scale.
				img = MathUtil.cropImage(frame.drawX * Screen.scale, frame.drawY * Screen.scale, frame.drawW * Screen.scale, frame.drawH * Screen.scale, img);
				
				Game.addFloatingValue(0, player.x, player.y - 50, -1, img, dy);
				break;
				
			case 2:
				title = "+" + info.coins + "xu";
				player.setCoins(player.money[0] + info.coins);
				dy += 20;
				break;
			case 3:
				title = "+" + info.xp + " xp";
				player.setXp(player.xp + info.xp);
				dy += 20;
				break;
			case 4:
				title = "+" + info.gold + "lượng";
				player.money[1] += info.gold;
				dy += 20;
				break;
			}

			// Item rewards and unknown types leave title empty and show no text.
			if(!title.equals(""))
				Game.addFloatingText(title, player.x, player.y - 50, -1, 1, dy);
		}
	}
	
	public final void update()
	{
		parentScreen.update();
		if(spinTicks > 0)
		{
			// Moves the wheel back by spinTicks twentieths of a degree; adding 7200 keeps angle in
			// 0..7199.
			angle -= spinTicks;
			if(angle < 0) 
				angle += 7200;
			// Above 10 the speed drops by one per tick; at 9 it holds until angle/20 is a multiple
			// of 30, which a step of 9 cannot jump over in the 20-unit window, so sectors always
			// stop at 30-degree positions.
			if(spinTicks < 10)
			{
				if((angle/20) % 30 == 0)
					spinTicks = 0;
			}
			else
				spinTicks--;
			
			if(Game.frameCount % 8 == 4)
			{
				int start = MathUtil.randomIndex(sectorCount);
				int angle2 = 0;
				// angle/20 is at most 359 and the offset at most 330, so one subtraction brings
				// the sum back to 0..360.
				if((angle2 = (angle/20) + start * sectorAngle) > 360)
					angle2 -= 360;
				
			    int x = (radius * MathUtil.cos(MathUtil.degreesToIndex(angle2)) >> 10);
			    // y is negated because screen y grows downwards; the shift by 10 scales the
			    // MathUtil result back to pixels.
			    int y = -(radius * MathUtil.sin(MathUtil.degreesToIndex(angle2))) >> 10;
			    spawnParticles(center.x + x, center.y + y);
			}
		}
		else if(stopRequested)
		{
			// Runs on the first tick after the spin stops: starts the reveal clock and places the
			// rewards.
			stopRequested = false;
			rewardShowing = true;
			spinReady = false;
			startTime = System.currentTimeMillis()/100;
			for(int i = 0; i < rewards.size(); i++)
			{
				RecordEntry info = (RecordEntry)rewards.elementAt(i);
				int angle2;
				// The first three rewards sit at 150, 180 and 210 degrees, where sectors rest
				// after the aligned stop; any further reward shares 210.
				if(i == 0) 
					angle2 = 150;
				else if(i == 1) 
					angle2 = 180;
				else 
					angle2 = 210;
					
				int x = (radius * MathUtil.cos(MathUtil.degreesToIndex(angle2)) >> 10);
				int y = -(radius * MathUtil.sin(MathUtil.degreesToIndex(angle2))) >> 10;
				info.screenX = center.x + x;
				info.screenY = center.y + y;
			}
		}
		// The close button replaces the wait button once exactly three rewards are marked
		// revealed.
		if(fireAction == waitButton)
		{
			int slotCount = 0;
			for(int i = 0; i < rewardClaimed.length; i++)
				if(rewardClaimed[i]) 
					slotCount++;
			if(slotCount == 3)
				fireAction = closeButton;
		}
		for(int i = 0; i < particles.size(); i++)
		{
			Particle particle = (Particle)particles.elementAt(i);
			particle.x += particle.velocityX;
			// Horizontal speed decays until within one per tick, while vertical speed grows by one
			// each tick as gravity.
			if(particle.velocityX > 1 || particle.velocityX < -1)
				particle.velocityX -= particle.velocityX / MathUtil.dampingFactor(particle.velocityX);
			particle.y += particle.velocityY;
			particle.velocityY++;
			particle.age++;
			// i-- re-checks the slot the next particle shifted into; each particle lives 21 ticks.
			if(particle.age > 20) 
				particles.removeElementAt(i--);
		}
		if(rewardShowing)
		{
			for(int i = 0; i < rewards.size(); i++)
			{
				// Reward 0 appears after more than 5 tenths, reward 1 after 10, reward 2 after 15;
				// the flag keeps one burst per reward.
				if(!rewardClaimed[i] && System.currentTimeMillis()/100 - startTime > (i + 1) * 5) 
				{
					rewardClaimed[i] = true;
					RecordEntry record = (RecordEntry)rewards.elementAt(i);
					spawnParticles(record.screenX, record.screenY);
				}
			}
		}
	}
	
	private void spawnParticles(int x, int y)
	{
		for(int i = 0; i < 10; i++)
		{
			int side = (i % 2 == 0)? -1: 1;
			Particle particle = new Particle(x, y);
			particle.age = 0;
			// Even particles go left, odd ones right; dividing by 10 gives whole speeds, and
			// vertical speed starts upward.
			particle.velocityX = side * (MathUtil.randomIndex(80) / 10);
			particle.velocityY = -MathUtil.randomIndex(70) / 10;
			particles.addElement(particle);
		}
	}
	
	public final void handleInput()
	{
		if(!rewardShowing)
		{
			// Holding fire while armed raises the pointer 3 degrees a tick up to 270; otherwise it
			// swings back towards 90.
			if(Game.keyHeld[5] && !stopRequested && spinReady)
			{
				if(pointerAngle < 270) 
					pointerAngle += 3;
			}
			else
			{
				if(pointerAngle > 90) 
					pointerAngle -= 3;
			}
			
			if(Game.keyPressed[5])
			{
				// Sends stopAngle - 90, from 3 to 180; a pointer at 150 sends 60, and one still at
				// 90 sends nothing.
				if(pointerAngle > 90 && !stopRequested && spinReady)
				{
					stopAngle = pointerAngle;
					Controller.getInstance().sendResult(requestType, stopAngle - 90);
					spinReady = false;
					Game.clearKeys();
				}
				Game.keyPressed[5] = false;
			}
		}
		super.handleInput();
	}
	
	public final void handleResult(int playerId, int flags, Vector rewards)
	{
		// Another player's result is credited to them at once, offset by flags + 120.
		if(playerId != GameMidlet.player.id){
			Player player = PlayerRegistry.getPlayer(playerId);
			if(player != null)
				printRewards(rewards, player, flags + 120);
		}else{
			fireAction = waitButton;
			this.rewards = rewards;
			// At least three entries so the close check can count three.
			rewardClaimed = new boolean[Math.max(3, rewards.size())];
			// A stronger charge spins longer: a sent value of 60 gives speed 160, falling by one
			// per tick to 9.
			spinTicks = 100 + (stopAngle - 90);
			stopRequested = true;
			Game.refreshScreen();
		}
	}
	
	public final void paint(Graphics g)
	{
		parentScreen.paintContent(g);
		int start = angle/20;
		for(int i = 0; i < sectorCount; i++)
		{
			int angle2 = 0;
			if((angle2 = start + i * sectorAngle) > 360) 
				angle2 -= 360;
			// Only sectors on the visible left half are drawn.
			if(angle2 >= 82 && angle2 <= 278)
			{
			    int x = (radius * MathUtil.cos(MathUtil.degreesToIndex(angle2)) >> 10);
			    int y = -(radius * MathUtil.sin(MathUtil.degreesToIndex(angle2))) >> 10;
				g.drawImage(dotImage, center.x + x, center.y + y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		if(rewardShowing)
		{
			for(int i = 0; i < rewards.size(); i++)
			{
				// Uses the same timing as update, so each label appears with its burst.
				if(System.currentTimeMillis()/100 - startTime > (i + 1) * 5) 
				{
					RecordEntry record = (RecordEntry)rewards.elementAt(i);
					Item item;
					switch(record.rewardType)
					{
					case 1:
						item = Assets.getItem(record.itemId);
						item.draw(g, record.screenX, record.screenY, Graphics.HCENTER | Graphics.VCENTER);
						Game.font.drawString(g, record.label, record.screenX - 17, record.screenY - 7, 1);
						break;
					case 2:
						Game.font.drawString(g, "xu", record.screenX, record.screenY - Game.font.getHeight() / 2, 2);
						Game.font.drawString(g, record.coins + "", record.screenX - 17, record.screenY - 8, 1);
						break;
					case 3:
						Game.font.drawString(g, "xp", record.screenX, record.screenY - Game.font.getHeight() / 2, 2);
						Game.font.drawString(g, record.xp + "", record.screenX - 17, record.screenY - 8, 1);
						break;
					case 4:
						Game.font.drawString(g, "lượng", record.screenX, record.screenY - Game.font.getHeight() / 2, 2);
						Game.font.drawString(g, record.gold + "", record.screenX - 17, record.screenY - 8, 1);
						break;
					}
				}
			}
		}
		int slot = 0;
		for(int i = 0; i < sectorCount; i++)
		{
			int angle2 = 0;
			if((angle2 = start + i * sectorAngle) > 360) 
				angle2 -= 360;
			if(angle2 >= 82 && angle2 <= 278)
			{
			    int x = (radius * MathUtil.cos(MathUtil.degreesToIndex(angle2)) >> 10);
			    int y = -(radius * MathUtil.sin(MathUtil.degreesToIndex(angle2))) >> 10;
			    
			    long time = System.currentTimeMillis()/100 - startTime;
			    // During the reveal, an arc segment skips the dim overlay unless time lies in
			    // (slot*5, (slot+1)*5]; slot advances only for undimmed segments, and every
			    // segment outside the arc or reveal is dimmed.
			    if(!(rewardShowing && angle2 >= 150 && angle2 <= 210 && (time > (slot + 1) * 5 || time <= (slot + 1) * 5 - 5))) 
			    	g.drawImage(dimSegmentImage, center.x + x, center.y + y, Graphics.HCENTER | Graphics.VCENTER);
			    else 
			    	slot++;
			    
				g.drawImage(segmentImage, center.x + x, center.y + y, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		
		// The upper quarter image is mirrored
		// vertically below the centre to form the left half.
		g.drawRegion(wheelImage, 0, 0, 64, 62, 0, center.x, center.y, Graphics.RIGHT | Graphics.BOTTOM);
		g.drawRegion(wheelImage, 0, 0, 64, 62, 1, center.x, center.y, Graphics.RIGHT | Graphics.TOP);
		
	    // The tip lies radius/3 + 2 from the centre (32 px for radius 90), the base corners 6 px
	    // out at pointerAngle ± 90.
	    int x = ((radius / 3) + 2) * MathUtil.cos(MathUtil.degreesToIndex(pointerAngle)) >> 10;
	    int y = -(((radius / 3) + 2) * MathUtil.sin(MathUtil.degreesToIndex(pointerAngle))) >> 10;
	    int angle2 = pointerAngle + 90;
	    if(angle2 > 360) 
	    	angle2 -= 360;
	    int x1 = 6 * MathUtil.cos(MathUtil.degreesToIndex(angle2)) >> 10;
	    int y1 = -(6 * MathUtil.sin(MathUtil.degreesToIndex(angle2))) >> 10;
	    angle2 = pointerAngle - 90;
	    if(angle2 < 0)
	    	angle2 += 360;
	    int x2 = 6 * MathUtil.cos(MathUtil.degreesToIndex(angle2)) >> 10;
	    int y2 = -(6 * MathUtil.sin(MathUtil.degreesToIndex(angle2))) >> 10;
	    
	    g.setColor(0xdd0000);
	    g.fillTriangle(center.x + x, center.y + y, center.x + x1, center.y + y1, center.x + x2, center.y + y2);
	    g.fillRoundRect(center.x - 6, center.y - 6, 12, 12, 12, 12);
	    
	    // Particles are drawn only while spinning or revealing, though update moves them every
	    // tick.
	    if(rewardShowing || spinTicks > 0)
	    	paintParticles(g);
	    
		super.paint(g);
	}
	private void paintParticles(Graphics g)
	{
		for(int i = 0; i < particles.size(); i++)
		{
			Particle particle = (Particle)particles.elementAt(i);
			// age / 5 picks frames 0 to 4 over a particle's life.
			particleSprite.draw(particle.age / 5, particle.x, particle.y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
		}
	}
	/**
	 * Arms one charge; hasStarted is not read.
	 */
	static void enableSpin(LuckyWheelScreen screen, boolean hasStarted)
	{
		screen.spinReady = true;
	}
	
	static Screen getParentScreen(LuckyWheelScreen screen)
	{
		return screen.parentScreen;
	}
}
