/*
 * Adds a private bookmark for the page the user has currently selected. The command reads a
 * navigation node's unique name from the request and resolves it to a composition in the request's
 * composition map. It builds a bookmark URL and finds the content node of the selected navigation
 * element. It then runs a CreateCompositionCommand that creates a private, unshared internal-URL
 * node under that composition, carrying per-locale titles and the original node's OID. Failures
 * inside that stage are logged with a runlevel counter and are not rethrown. A static helper maps
 * a component ID to the composition that holds it.
 */
package com.ibm.wps.engine.commands;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.util.TitleUtil;
import com.ibm.portal.ListModel;
import com.ibm.portal.Localized;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.ObjectKey;
import com.ibm.wps.command.composition.CreateCompositionCommand;
import com.ibm.wps.composition.Composition;
import com.ibm.wps.composition.CompositionMap;
import com.ibm.wps.composition.elements.LayeredContainer;
import com.ibm.wps.engine.EngineMessages;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.model.factory.ModelContext;
import com.ibm.wps.services.identification.IdentificationMgr;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;

/**
 * Add a Bookmark for the currently selected page
 */
public class MWPAddBookmark extends com.ibm.wps.engine.Command {

	static final String copyright = com.ibm.mwp.util.Copyright.COPYRIGHT;

	/////////////////////////////////////////////////////////////////////////

	private static final String CLASS_NAME = com.ibm.wps.util.StringUtils.nameOf(com.ibm.wps.engine.commands.MWPAddBookmark.class);
	private static final String PACKAGE_NAME = com.ibm.wps.util.StringUtils.packageOf(com.ibm.wps.engine.commands.MWPAddBookmark.class);

	/**
	 * Level 110 is used for entry, trace and exit output, and level 100 for error messages.
	 */
	private static final com.ibm.wps.logging.Logger logger =
		com.ibm.wps.logging.LogManager.getLogManager().getLogger(com.ibm.wps.engine.commands.MWPAddBookmark.class);

	/////////////////////////////////////////////////////////////////////////

	/**
	 * Command executor.
	 * Creates a private internal URL link to the selected page below the favorites node.
	 * 
	 * @param aRunData
	 */
	public void execute(final RunData aRunData) throws com.ibm.portal.WpsException {

		// Counts the stages completed and is reported in ERROR_RUNLEVEL. Inside the try it starts
		// at 3. It reaches 4 after the metadata step, 5 in the title loop and 6 when the command
		// executes. Without a content node it stays at 4 through execute.
		int runlevel = 0;
		// Evaluated once, so every trace call below skips building its string when tracing is off.
		final boolean tracing = logger.isLogging(110);

		if (tracing) logger.entry(110, "execute", aRunData);


		// get id of layout layer (=favorites layer)  
		final String favoriteNavigationNode = com.ibm.wps.engine.Tracker.getParameter(aRunData,
			com.ibm.wps.engine.Tracker.PARAMETER_ALIAS);

		final CompositionMap map = CompositionMap.from(aRunData);

		// get current selected layout layer and navigation node 
		final Composition currentLayoutComposition = map.getRootComposition();

		if (tracing) logger.text(110, "execute", "Navigation guid is "
				+ favoriteNavigationNode);

		runlevel++;

		// The unique name comes from the alias parameter. The check below covers both a null ID
		// and an ID that is not in this request's map.
		final ObjectID favoritesCompositionID =
			IdentificationMgr.getIdentification().resolveUniqueName(
				favoriteNavigationNode);
		
		final Composition favoritesComposition = map.get(favoritesCompositionID);

		// Without a favorites composition there is no parent for the link. The method logs, exits
		// and returns normally without throwing.
		if (favoritesCompositionID == null || favoritesComposition == null) {
			logger.message(100, "execute", EngineMessages.ERROR_NAVIGATION_NODE);
			if (tracing) logger.exit(110, "execute");
			return;
		}

		// This URL becomes the link target through setExternalURL, keyed by the request's markup
		// name.
		final String bookmarkURL = com.ibm.wps.engine.BookmarkUtils.makeBookmarkURL(aRunData);

		runlevel++;

		// retrieve layout composition nodes
		final Object node = com.ibm.wps.engine.BookmarkUtils.getSelectedNavigation(aRunData, map, currentLayoutComposition);

		// The cast and getContentNode run before the try, so any exception here reaches the caller
		// unlogged by this method.
		final LayeredContainer lcLink = (LayeredContainer) node;		

		// May be null. The metadata and title steps below both guard against that.
		final ContentNode bookmarkedContentNode = lcLink.getContentNode();

		runlevel++;
		
		if (tracing) logger.text(110, "execute", "Use reference component " + bookmarkedContentNode);

		if (tracing) logger.text(110, "execute", "Executing AddComponentCommand.");

		try {
			
			// Retrieve Model Context			
			final ModelContext modelContext =
				com.ibm.wps.model.ModelUtil.from((ServletRequest) aRunData.getRequest()).getModelContext();		

			// Use internal url to create a link component 
			CreateCompositionCommand createComposition =
			 	new CreateCompositionCommand();
			
			// Add markup to be used 
			final Set markups =  new HashSet();
			// The set holds only the current request's markup, so the link is created for that
			// markup alone.
			markups.add(aRunData.getMarkupName());

			// The favorites composition's ID becomes the content parent, placing the new link
			// beneath that node.
			createComposition.setContentParent(ObjectKey.getObjectKey(favoritesComposition.getID()));
			
			createComposition.setModelContext(modelContext);
			createComposition.setUser(aRunData.getUser());
			createComposition.setMarkups(markups);
			
			// Private and not shared, so the link belongs to the user set on the command.
			createComposition.setShared(false);
			createComposition.setPrivate(true);
			createComposition.setType(ContentNodeType.INTERNALURL);
			
			createComposition.setParameter("urlType",  "0");
			createComposition.setParameter("Favorite",  "Yes");
			createComposition.setExternalURL(aRunData.getMarkupName(), bookmarkURL);
            
			final MetaDataRepository repository = MetaDataRepository.getInstance();
			// Metadata is looked up only when a content node exists. When present, its OID is
			// stored as origOid, tying the link to the bookmarked node.
			final MetaData metaData = bookmarkedContentNode == null ? null : repository.getNodeMetaData(bookmarkedContentNode);

			// remember the oid of the bookmarked node in the new link component
			if (metaData != null) createComposition.setParameter("origOid", metaData.getOid());

			runlevel++;

			if (bookmarkedContentNode != null) {

				runlevel++;

				final Locale locale = aRunData.getLocale();
				// Assumes the content node implements Localized. Each locale it lists gets its own
				// title.
				final ListModel listModel = ((Localized) bookmarkedContentNode).getLocales();
				if (listModel != null) {
					Iterator iter = listModel.iterator();
					while (iter.hasNext()) {
						final Locale tmpLocale = (Locale) iter.next();
						// the title in the loop's locale
						final ServletRequest localeRequest = new ServletRequestWrapper(aRunData.getRequest()) {
							public Locale getLocale() { return tmpLocale; }
						};
						final String title = TitleUtil.getTitle(localeRequest, metaData, bookmarkedContentNode, null);
						createComposition.setTitle(tmpLocale, title);
												
						if (tracing) logger.text(110, "execute", "Adding title for locale " + locale + ", title=" + title);
					}
				}
				runlevel++;
			}

			// execute command to create new composition (link component)
			createComposition.execute();

		} catch (final CommandException e) {
			// Neither catch rethrows, so the caller cannot tell a failed creation from a
			// successful one.
			logger.message(100, "execute", EngineMessages.ERROR_COMPLETE_COMMAND, e);

		} catch (final Exception e) {
			logger.message(100, "execute", EngineMessages.ERROR_RUNLEVEL, new Object[] {
				new Integer(runlevel)
			},
				e);
		}

		if (tracing) logger.exit(110, "execute");

	} // end of execute()

	/**
	 * Returns the layer composition for the specified component.
	 * @param aRunData - the required component's composition is in this request context
	 * @param aID - id for the required component
	 * @return composition - Layer composition for the specified component.
	 */
	public static Composition getCompositionOf(
		final com.ibm.wps.engine.RunData aRunData,
		final com.ibm.portal.ObjectID aID) {

		// Stays null and is returned as null if the map has no entry for the component's
		// composition.
		com.ibm.wps.composition.Composition composition = null;

		try {
			//get the composition that the component belongs to
			final com.ibm.wps.composition.CompositionMap map =
				com.ibm.wps.composition.CompositionMap.from(aRunData);

			// A NullPointerException anywhere in this lookup is logged with the ID under
			// ERROR_COMPOSITION_ID. Any other exception is logged as unexpected. Both cases return
			// null.
			final com.ibm.wps.datastore.ComponentInstance ci =
				com.ibm.wps.datastore.ComponentInstance.find((com.ibm.wps.util.ObjectID) aID);
			composition = map.get(ci.getCompositionObjectID());

		} catch (final NullPointerException e) {
			logger.message(100, "getCompositionOf", EngineMessages.ERROR_COMPOSITION_ID,
				new Object[] {
				aID },
				e);
			return null;

		} catch (final Exception ex) {
			logger.message(100, "getCompositionOf", EngineMessages.ERROR_UNEXPECTED_EXCEPTION,
				ex);
			return null;

		}

		return composition;
	}
}
