package woodcutter.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc( name = "Chopping (fast)", priority = 75, register = true )
public class ChopTreeFast extends Task
{
	private static final String UNTRACKED_MESSAGE = decryptDes( "", "" );
	private static final String FAST_CHOP_MESSAGE = decryptXor( "", "" );
	private static final String FAST_CHOP_ACTION = decryptDigestKey( "", "" );
	private static final String CHOP_ACTION = decryptXor( "", "" );

	private final SquireWoodcutterPlugin plugin;
	private final SquireWoodcutterConfig config;

	@Inject
	public ChopTreeFast( SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config )
	{
		this.plugin = plugin;
		this.config = config;
	}

	// Decodes an encrypted string constant (DES, key derived from a digest of the key string)
	private static String decryptDes( String data, String key )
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

	// Decodes a Base64 string constant and XORs it with the repeated key
	private static String decryptXor( String data, String key )
	{
		data = new String( Base64.getDecoder().decode( data.getBytes( StandardCharsets.UTF_8 ) ), StandardCharsets.UTF_8 );
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for( char c : data.toCharArray() )
		{
			result.append( (char) ( c ^ keyChars[keyIndex % keyChars.length] ) );
			keyIndex++;
		}
		return String.valueOf( result );
	}

	// Decodes an encrypted string constant using the full digest of the key string as the key
	private static String decryptDigestKey( String data, String key )
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec( MessageDigest.getInstance( "" )
					.digest( key.getBytes( StandardCharsets.UTF_8 ) ), "" );
			Cipher cipher = Cipher.getInstance( "" );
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

		if( Bank.isOpen() || Inventory.isFull() )
			return false;

		if( plugin.getActive() )
			return false;

		if( Movement.getRunEnergy() <= 4 || !Movement.isRunEnabled() )
			return false;

		Player player = Players.getLocal();
		if( player == null )
			return false;

		WorldPoint worldLocation = player.getWorldLocation();
		if( worldLocation.isInArea( plugin.getTreeArea() ) && !Movement.isRunEnabled() )
			Movement.toggleRun();

		TileObject nearestTree = TileObjects.getNearest( x -> x.getName().contains( config.tree().getTreeName() ) );
		if( nearestTree == null )
			return false;

		if( TreeArea.of( nearestTree ) == null )
		{
			Log.info( UNTRACKED_MESSAGE );
			return false;
		}

		if( plugin.getTickCounter() >= 12 && !config.bank() && nearestTree.distanceTo( player ) <= plugin.getTreeRange() && !player.isMoving() && Inventory.contains( item -> item.getName().contains( config.tree().getTreeName() ) ) )
		{
			Log.info( FAST_CHOP_MESSAGE );
			nearestTree.interact( FAST_CHOP_ACTION );
			return true;
		}

		if( nearestTree.distanceTo( player ) >= plugin.getTreeRange() )
			return false;

		if( plugin.isAnimating() )
		{
			nearestTree.interact( CHOP_ACTION );
			sleep( 1 );
			return true;
		}

		return false;
	}
}
