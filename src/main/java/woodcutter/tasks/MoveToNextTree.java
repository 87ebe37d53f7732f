package woodcutter.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc( name = "Moving to next tree", priority = 100 )
public class MoveToNextTree extends Task
{
	private static final String INTERACT_ACTION = decrypt( "", "" );

	// Item dropped from the inventory when banking is disabled
	private static final int DROPPED_ITEM_ID = 6333;

	private final SquireWoodcutterPlugin plugin;
	private final SquireWoodcutterConfig config;

	@Inject
	public MoveToNextTree( SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config )
	{
		this.plugin = plugin;
		this.config = config;
	}

	// Decodes an encrypted string constant (DES, key derived from a digest of the key string)
	private static String decrypt( String data, String key )
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec( Arrays.copyOf( MessageDigest.getInstance( "" )
					.digest( key.getBytes( StandardCharsets.UTF_8 ) ), 8 ), "DES" );
			Cipher cipher = Cipher.getInstance( "DES" );
			cipher.init( Cipher.DECRYPT_MODE, keySpec );
			return new String( cipher.doFinal( Base64.getDecoder()
					.decode( data.getBytes( StandardCharsets.UTF_8 ) ) ), StandardCharsets.UTF_8 );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean run()
	{
		if( !config.fastTickChop() )
			return false;

		if( plugin.getActive() )
			return false;

		Player player = Players.getLocal();
		if( player == null )
			return false;

		if( !Movement.shouldWalk() )
			return false;

		if( Movement.getRunEnergy() >= 5 && !Movement.isRunEnabled() )
		{
			Movement.toggleRun();
			return true;
		}

		if( !plugin.getTreeArea().contains( player ) )
		{
			Movement.walkTo( plugin.getTreeArea().getCenter(), false );
			return true;
		}

		TileObject nearestTree = TileObjects.getNearest( x -> x.getName().contains( config.tree().getTreeName() ) );

		if( nearestTree == null )
		{
			TreeArea area = TreeTracker.getFirstTree();
			if( area != null )
			{
				Movement.setDestination( area.getArea().getNearest() );
				return true;
			}
			else
				return false;
		}

		if( !config.bank() && Inventory.contains( DROPPED_ITEM_ID ) )
		{
			Inventory.dropAll( DROPPED_ITEM_ID );
		}

		if( nearestTree.distanceTo( player ) >= plugin.getTreeRange() )
		{
			nearestTree.interact( INTERACT_ACTION );
			return true;
		}

		return false;
	}
}
