/*
 * Dog animal that roams a fixed area, walks to an alert target, and runs at the player while the
 * shared chasing flag is set and the shown farm is not the player's own. update runs chase and the
 * bite check, and chooseTarget picks the next destination by the same conditions. The static
 * fields are shared by every dog.
 */
package unnamed;

import main.Game;
import main.GameMidlet;

public final class DogEnemy extends Animal {
    public static boolean chasing=false;
    public static boolean barked=false;
    public static byte count=0;
    public static GridPoint target;

    public DogEnemy(){}
    
    public final void chooseTarget(){
        // While chasing, the dog takes state 8 after more than 20 idle ticks with no sighting,
        // otherwise state 6, and heads for the player's current position.
        if(chasing && FarmScreen.farmId!=GameMidlet.player.farmId){
          if(idleTicks>20 && !sighted)
            state=8;
          else
            state=6;
          moveTo(new GridPoint(GameMidlet.player.x,GameMidlet.player.y));
        }else if(alerted){
          state=2;
          moveTo(target);
        }else
          moveTo(new GridPoint(288+MathUtil.randomIndex(126)*4,24+MathUtil.randomIndex(36)*4));
    }
    
    public final void init(){
        destination=new GridPoint();
        chooseTarget();
    }
    
    public DogEnemy(final int id){
      super(288+MathUtil.randomIndex(126)*4,48+MathUtil.randomIndex(30)*4,id,(byte)53);
      count++;
    }
    
    public final void chase(){
      if(!alerted && MathUtil.randomIndex(2)==0)
        cooldown=200;
      // Reaching within 18 pixels of the alert target ends the alert and consumes its feed.
      if(alerted && MathUtil.distance(target.x,target.y,x,y)<18)
      {
        alerted=false;
        sighted=false;
        cooldown=200;
        FarmScreen.getInstance();
        FarmScreen.consumeFeed(feedKind-50,feedAnimalId);
      }
      super.chase();
      // Overrides any cooldown set above for as long as the chase lasts.
      if(chasing && FarmScreen.farmId!=GameMidlet.player.farmId)
        cooldown=0;
    }
    
    public final void update(){
      if(chasing && FarmScreen.farmId!=GameMidlet.player.farmId)
      {
        if(state<3)
          chase();
        // barked is static, so one bite (dialog plus 20 score) happens across all dogs until it is
        // cleared; the bite box reaches 24 pixels each way.
        if(!barked && MathUtil.abs(GameMidlet.player.x-x)<=24 && MathUtil.abs(GameMidlet.player.y-y)<=24)
        {
          barked = true;
          Game.showDialog("Bạn bị chó cắn",new DogActionCallback(this));
          Game.stats.addScore(20);
        }
      }
      // With flag 3 set, a sighted dog becomes alerted and otherwise nothing changes; with it
      // clear, the alert is dropped.
      if(stateFlags[3])
      {
        if(sighted && !alerted)
          alerted=true;
        else
          return;
      }else
        alerted=false;
    }
    
}
