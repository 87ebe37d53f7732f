package woodcutter.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc( name = "Tracking the tree", priority = 420 )
public class TreeTracker extends Task
{
	private static final String NEAREST_OBJECT_NAME = decrypt( "", "" );

	private final SquireWoodcutterConfig config;

	@Inject
	public TreeTracker( SquireWoodcutterConfig config )
	{
		this.config = config;
	}

	private static final List<TreeArea> trackedTrees = new ArrayList<>();
	private long chopTimestamp;

	// Decodes a Base64 string constant and XORs it with the repeated key
	private static String decrypt( String data, String key )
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

	@Override
	public boolean run()
	{
		if( !config.fastTickChop() || config.bank() )
			return false;

		List<TileObject> trees = TileObjects.getAll( x -> x.getName().contains( config.tree().getTreeName() ) );

		TreeArea area = null;
		if( !trackedTrees.isEmpty() )
			area = trackedTrees.get( 0 );

		if( trees.isEmpty() && area != null )
		{
			Movement.setDestination( area.getArea().getNearest() );
			return true;
		}

		TileObject obj = TileObjects.getNearest( NEAREST_OBJECT_NAME );

		if( obj == null )
		{
			trackedTrees.clear();
			return false;
		}

		for( TreeArea tracked : trackedTrees )
		{
			TileObject trackedTree = TileObjects.getNearest( x -> x.getName().contains( config.tree().getTreeName() ) && x.getId() == tracked.getObjectId() );
			if( trackedTree == null )
			{
				trackedTrees.remove( tracked );
				return false;
			}
		}

		TreeArea treeArea = TreeArea.of( obj );
		if( trackedTrees.contains( treeArea ) )
			return false;

		trackedTrees.add( treeArea );
		return true;
	}

	public static TreeArea getFirstTree()
	{
		if( trackedTrees.isEmpty() )
			return null;

		return trackedTrees.get( 0 );
	}
}
