/*
 * Gives fixed names to the keys the customizer's portlets share: action and button names, request
 * parameters, session and request attribute keys, status values, table and listener ids, page-type
 * markers and layout codes. The class declares no methods and holds no instance state. Every
 * member is a public static field, and all but one are final with a literal value. Java copies
 * such final String and int constants into each class that reads them, so a changed value reaches
 * a caller only once that caller is recompiled. Each string value here is distinct, so no two keys
 * collide.
 */
package com.ibm.wps.portlets.customizer;

/**
 * CustomizerConfig defines a list of configuration values for the customizer<br>
 */
public class CustomizerConfig {
 
   ///////////////////////////////
   //// SOME DISPLAY STRINGS /////
   ///////////////////////////////   
   
   public static final String MOVE_UP = "move_up";
   /**
    * Each key in this class is matched as an exact, case-sensitive string. Editing a value here
    * without also editing whatever supplies the matching text makes the key miss.
    */
   public static final String MOVE_DOWN = "move_down";
   public static final String PAGE_EDIT = "page.edit";
   /**
    * The field name says composition, but the value is "page.new". When tracing where this key is
    * produced or read, search for the value, not the name.
    */
   public static final String COMPOSITION_NEW = "page.new"; 
   /**
    * URL_NEW and LABEL_NEW follow the same "kind.new" pattern as COMPOSITION_NEW. Their "url" and
    * "label" words match the endings of TYPE_URL and TYPE_LABEL further down.
    */
   public static final String URL_NEW = "url.new";
   public static final String LABEL_NEW = "label.new";
   public static final String PAGE_DELETE = "page.delete";
   /**
    * Compare EXPORT_PAGE_ID and MARK_PAGE_ID at the end of this class; their javadoc ties them to
    * the page that is exported or marked.
    */
   public static final String PAGE_EXPORT = "page.export";
   public static final String PAGE_MARK = "page.mark";
   public static final String PAGE_MOVE = "page.move";
   public static final String LIST_CHILDREN = "list.children";
   public static final String PAGE_ACTIVE = "page.active";
      
   ///////////////////////////////////////////////////////////////////////////
   ///// Configuration operation names for propertiespages config.jsp ////////
   ///////////////////////////////////////////////////////////////////////////
      
   public static final String CONFIG_APPLY = "config.apply";
   /**
    * Apply, OK, Cancel and Reset each have their own value under the shared "config." prefix. A
    * handler tells them apart only by comparing the full string.
    */
   public static final String CONFIG_OK = "config.ok";
   public static final String CONFIG_CANCEL = "config.cancel";    
   public static final String CONFIG_RESET = "config.reset";
      
   /////////////////////////////////////////////////////////////////////////////////////////
   ///// Configuration parameter names for selectportlets configuration /////////////////////
   /////////////////////////////////////////////////////////////////////////////////////////

   public static final String CONFIG_ITEMS_PER_PAGE = "itemsPerPage";
   /**
    * Unlike most keys here, these parameter names use camelCase with no dots. A value stored under
    * "itemsPerPage" is found again only under that exact spelling.
    */
   public static final String CONFIG_SEARCH_EXPANDED = "searchExpanded";
   public static final String CONFIG_MAX_ITEMS = "maxItems";


   /////////////////////////////////////////////////////////////////////////////////////////
   ///// Customizer infrastructure related instance in PortletSession  /////////////////////
   ///// Those strings are used per portlet instance                               /////////
   /////////////////////////////////////////////////////////////////////////////////////////
    
   public static final String MANAGEPAGES_TABLEMODEL = "managepages.tablemodel";
   public static final String PORTLET_FACADE_PAGE = "portlet.facade.page";
   /**
    * Written "final static" rather than "static final"; Java treats the two modifier orders the
    * same.
    */
   public final static String LAST_ACTION = "last_action";

  //////////////////////////////////////////////////////////////////////////////////////////////////
  ///// Page Properties actions related instance in PortletSession  /////////////////////
  ///// Those strings are used per portlet instance                             /////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  public static final String PROPERTIES_OK = "OK";
  /**
   * These values are plain capitalised words rather than dotted keys. Because matching is
   * case-sensitive, "ok" or "cancel" would not equal them.
   */
  public static final String PROPERTIES_CANCEL = "Cancel";
  
  
   //////////////////////////////////////////////////////////////////////////////////////////
   ///// Page Properties actions related instance in portlet window **sometimes request**  ///
   //////////////////////////////////////////////////////////////////////////////////////////
  ///// The page title actions 
  
  public static final String SET_LOCALE_TITLE = "set_locale_title";  
    
  /**
   * The values drop the word "title" that the field names carry: SET_LOCALE_TITLE_OK holds
   * "set_locale_ok" and SET_LOCALE_TITLE_CANCEL holds "set_locale_cancel".
   */
  public static final String SET_LOCALE_TITLE_OK = "set_locale_ok";
  
  public static final String SET_LOCALE_TITLE_CANCEL = "set_locale_cancel";

  /**
   * Ends in "_ok" like SET_LOCALE_TITLE_OK, but its value "set_one_locale_ok" differs from
   * "set_locale_ok", so a comparison never confuses the two.
   */
  public static final String SET_ONE_LOCALE_OK = "set_one_locale_ok";

  /**
   * Another "final static" declaration, equivalent to "static final".
   */
  public final static String SET_LOCALE_CHANGE_LIST = "set_locale_change_list";

  /**
   * The SET_PORTLET_LIST keys keep the field name in lower case as their value. This lets you find
   * a field from the text it sends, and the reverse.
   */
  public static final String SET_PORTLET_LIST = "set_portlet_list";
  
  public static final String SET_PORTLET_LIST_OK = "set_portlet_list_ok";
  
  public static final String SET_PORTLET_LIST_CANCEL = "set_portlet_list_cancel";
  
  /**
   * SHOW_CURRENT_SELECTION and SHOW_ALL_AVAILABLE are two separate values. Code choosing between
   * the two views must compare against each one exactly.
   */
  public static final String SHOW_CURRENT_SELECTION = "show_current_selection";
  
  public static final String SHOW_ALL_AVAILABLE = "show_all_available";
  
  /**
   * The four search_by_* keys cover name, title, description and date. Each is a separate value,
   * so a new search field needs its own constant rather than a reuse of one of these.
   */
  public static final String SEARCH_BY_NAME = "search_by_name";
  
  public static final String SEARCH_BY_TITLE = "search_by_title";
  
  public static final String SEARCH_BY_DESCRIPTION = "search_by_description";
  
  public static final String SEARCH_BY_DATE = "search_by_date";
  
  public static final String SHOW_PERMITTED_PORTLETS = "show_permitted_portlets";

  /**
   * ADD_SELECTED_TO_LIST and REMOVE_SELECTED_FROM_LIST share no common value text beyond
   * "selected", so neither can be mistaken for the other.
   */
  public static final String ADD_SELECTED_TO_LIST = "add_selected_to_list"; 
  
  public static final String REMOVE_SELECTED_FROM_LIST = "remove_selected_from_list";
  
  ///////////////////////////////////////////////////////////////////////////////////////
  ///// Page Properties actions related instance in actionRequest/response  /////////////
  ///// Those strings are used per request                                  /////////////
  //////////////////////////////////////////////////////////////////////////////////////
  
  public final static String PAGE_DETAIL_VIEW = "page.detail.view";

  public static String PAGE_ATTRIBUTE_BEAN = "page.attribute.bean";  
  
   //used for internal link and url
  public static final String CONTENTNODE_TYPE = "contentnode.type";  
  
  //store origin contenode name
  public static final String ORIGIN_CONTENTNODE_NAME = "origin.contentnode.name";  
  
  //store current parent content node
  public static final String PARENT_CONTENTNODE = "parent.contentnode";

  //restricted portlets window deciding it is new/edit page before show properties page
  public static final String LAUNCH_TYPE = "launch.type";
  
  //store is.place (boolean)
  public static final String IS_PLACE = "is.place";
  
  /**
   * Uses underscores while its neighbours in this group use dots, so its value is
   * "current_node_id", not "current.node.id".
   */
  public static final String CURRENT_NODE_ID = "current_node_id";
  
  //restricted portlets window deciding it is new/edit page before show properties page
  public static final String LAUNCH_EDIT = "launch.edit";
  
  //restricted portlets window deciding it is new/edit page before show properties page
  public static final String LAUNCH_CREATE = "launch.create";
  
  
   //That constant denotes the type is page of PAGE_LAYOUT_COMPOSITION_PAGE_HAND
  public static final String TYPE_COMPOSITION = "type.composition";

   //That constant denotes the type is page of PAGE_LAYOUT_COMPOSITION_PAGE_ROLE, derived
  public static final String TYPE_COMPOSITION_DERIVED = "type.composition.derived";

  /**
   * TYPE_URL, TYPE_LABEL and TYPE_INTERNAL_URL join the two composition types as five "type."
   * markers. "type.url" and "type.internal.url" are separate values, not variants of one key.
   */
  public static final String TYPE_URL = "type.url";
  
  public static final String TYPE_LABEL = "type.label";
  
  public static final String TYPE_INTERNAL_URL = "type.internal.url";
  
   //That constant denotes the content/label/ext_url name which is for add/edit page. 
  public static final String CONTENTNODE_ID = "contentnode.id";
     
   //That constant denotes te root content/label/ext_url name of portal page tree 
  public static final String ROOTNODE_ID = "rootnode.id";

  /**
   * TABLE_MODEL_INDEX and TABLE_ACTION_NAME only name keys. What is stored under them, and its
   * type, is decided by the code that uses them.
   */
  public static final String TABLE_MODEL_INDEX = "table.model.index";
  
  public static final String TABLE_ACTION_NAME = "table.action.name";
  
 //actionlistener name/id
  public static final String PAGE_TABLE_LISTENER = "page.table.listener";
  
  /**
   * A key name only. Whatever marks a condition as invalid is stored under it by the code that
   * uses it.
   */
  public static final String INVALID_CONDITION = "invalid.condition";  
  
  //////////////////////////////////////////////////////////////////////////////////////
  ///////// Attribute Name Strings ///////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////
  public static final String THEME_ANY = "theme.any";

  //////////////////////////////////////////////////////////////////////////////////////
  ///////// Layout constants ///////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////
  public static final int LAYOUT_ONE_COLUMN = 1;
  public static final int LAYOUT_TWO_COLUMN = 2;
  public static final int LAYOUT_THREE_COLUMN = 3;		
  public static final int LAYOUT_T_TYPE = 4;
  public static final int LAYOUT_REVERSE_T = 5;
  public static final int LAYOUT_I_TYPE = 6;

  //////////////////////////////////////////////////////////////////////////////////////
  ///////// Configuration session keys for current page create/update wizard ///////////
  ///////// Those instances are stored in PortletSession 		            /////////////
  //////////////////////////////////////////////////////////////////////////////////////

   public static final String CONFIG_EDIT_SESSION_PAGE = "config.edit.session.page";
   /**
    * The three config.edit.session.* keys each give a separate session slot to a page, a label and
    * a URL. Storing one kind therefore does not overwrite another.
    */
   public static final String CONFIG_EDIT_SESSION_LABEL = "config.edit.session.label";
   public static final String CONFIG_EDIT_SESSION_URL = "config.edit.session.url";
   /**
    * EDIT_OK and EDIT_CANCEL use a dot ("edit.ok"), unlike the underscore style of
    * SET_LOCALE_TITLE_OK above.
    */
   public static final String EDIT_OK ="edit.ok";
   public static final String EDIT_CANCEL = "edit.cancel";


  //////////////////////////////////////////////////////////////////////////////////////
  ///////// UNIQUE NAME Strings                            /////////////
  ///////// Those instances are stored in Descriptor Map                        /////////////
  //////////////////////////////////////////////////////////////////////////////////////
  public static final String PLACE_DELETE = "place.delete";
  /**
   * These unique names contain a space and capital letters ("wps.Page Properties"). Both are part
   * of the name, so a lookup must use the value exactly as written.
   */
  public static final String UNIQUE_NAME_PROPERTIES = "wps.Page Properties";
  public static final String UNIQUE_NAME_MANAGEPAGES ="wps.Manage Pages"; 

  /**
   * The properties.* and managepages.* status groups follow one pattern: a status name, then a
   * success name and a fail name with the same prefix.
   */
  public static final String PROPERTIES_STATUS = "properties.status";
  public static final String PROPERTIES_SUCCESS = "properties.success";
  public static final String PROPERTIES_FAIL = "properties.fail";

  /**
   * Same three-part pattern as the properties status keys, with the "managepages." prefix in place
   * of "properties.".
   */
  public static final String MANAGEPAGES_STATUS = "managepages.status";
  public static final String MANAGEPAGES_SUCCESS = "managepages.success";
  public static final String MANAGEPAGES_FAIL = "managepages.fail"; 
  
  ////////////////////////////////////////////////////////////////////////////////////////////
  ////// Page Properties constants ///////////////////////////////////////////////////////////////////////
  ////// Those instances are stored in portlet request 			             /////////////
  ////////////////////////////////////////////////////////////////////////////////////////////
  public static final String BOOKMARKABLE_KEY = "bookmarkable";
  /**
   * Like PROPERTIES_PORTLET_TABLEMODEL below, this key starts with "properties.portlet", which
   * separates it from the session key PORTLET_FACADE_PAGE.
   */
  public static final String PROPERTIES_PORTLET_FACADE = "properties.portlet.facade";
  public static final String PROPERTIES_PORTLET_TABLEMODEL = "properties.portlet.tablemodel"; 
  public static final String PROPERTIES_NO_PARENT = "properteis.no.parent";
  public static final String PROPERTIES_NO_CURRENT_NODE = "properties.no.current.node";
  public static final String PROPERTIES_CURRPAGE_TITLE = "properties.currpage.title";
  public static final String PROPERTIES_STATUS_MESSAGE = "properties.status.message";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////// Portlet Selection constants                              ////////////////////////////
  ///////// Those instances are stored in Descriptor Map     ////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  public static final String PORTLETSELECTION_OKBUTTON = "portletSelection.OkButton";
  /**
   * The portletSelection.* values have a capital S inside the key. Since keys are case-sensitive,
   * PORTLETSELECTION_ADDBUTTON further down, whose value is all lower case, shares this field-name
   * prefix but not this value prefix.
   */
  public static final String PORTLETSELECTION_CANCELBUTTON = "portletSelection.CancelButton";
  public static final String PORTLETSELECTION_COMMAND_LISTENER = "portletSelection.command.listener";
  /**
   * Starts with "properties.portlet" rather than "portletSelection", so it does not follow this
   * group's value prefix.
   */
  public static final String PORTLET_WTABLE_ID = "properties.portlet.wtable.id";
  public static final String PORTLETSELECTION_LIST = "portletSelection.list";
  public static final String PORTLETSELECTION_SEARCH_RELOAD = "portletSelection.search.reload";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////// Restricted Portlet constants                             ////////////////////////////
  ///////// Those instances are stored in Descriptor                 ////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  public static final String RESTRICTEDPORTLET_ADD = "restrictedportlet.add";
  public static final String RESTRICTEDPORTLET_DELETE = "restrictedportlet.delete";
  /**
   * Starts with "properties." while the rest of this group starts with "restrictedportlet.". It
   * parallels PROPERTIES_PORTLET_TABLEMODEL.
   */
  public static final String PROPERTIES_RESTRICTEDPORTLET_TABLEMODEL = "properties.restrictedportlet.tablemodel"; 
  public static final String RESTRICTEDPORTLET_WTABLE_ID = "restrictedportlet.wtable.id";
  public static final String RESTRICTEDPORTLET_COMMAND_LISTENER = "restrictedportlet.command.listener";
  /**
   * Sits in the restricted-portlet group but carries a "portletselection." value, all in lower
   * case.
   */
  public static final String PORTLETSELECTION_ADDBUTTON = "portletselection.addbutton";
  public static final String RESTRICTEDPORTLET_PORTLET_ID = "restrictedportlet.portlet.id";
  /**
   * The value is "restrictedportlet.stay"; like its neighbours, it is a bare key whose meaning
   * comes from the code that reads it.
   */
  public static final String RESTRICTEDPORTLET_STAY = "restrictedportlet.stay";
  public static final String RESTRICTEDPORTLET_OKBUTTON = "restrictedportlet.okbutton";
  public static final String RESTRICTEDPORTLET_CANCELBUTTON = "restrictedportlet.cancelbutton";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////// Title Action constants                             ////////////////////////////
  ///////// Those instances are stored in Descriptor                               ////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  public static final String TITLE_TABLE_MODEL = "title.table.model"; 
  /**
   * TITLE_TABLE_MODEL and TITLE_WTABLE_ID mirror the table-model and wtable-id pairs of the
   * portlet-selection and restricted-portlet groups, with a "title." prefix.
   */
  public static final String TITLE_WTABLE_ID = "title.wtable.id";
  public static final String TITLE_OK_BUTTON = "title.ok.button";
  public static final String TITLE_CANCEL_BUTTON = "title.cancel.button";
  /**
   * The value is "title.action.edit", with an "action" segment that the field name lacks.
   */
  public static final String TITLE_EDIT = "title.action.edit";
  /**
   * The locale, title and description of an edited title each travel under their own
   * TITLE_EDIT_PARAM_* key.
   */
  public static final String TITLE_EDIT_PARAM_LOCALE = "title.edit.param.locale";
  public static final String TITLE_EDIT_PARAM_TITLE = "title.edit.param.title";
  public static final String TITLE_EDIT_PARAM_DESC = "title.edit.param.desc";
  public static final String TITLE_COMMAND_LISTENER = "title.command.listener";
  /**
   * Holds "title.list", distinct from PORTLETSELECTION_LIST's "portletSelection.list".
   */
  public static final String TITLE_LIST = "title.list";
 
  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////// Title portal user form constants                            ////////////////////////////
  ///////// Those instances are stored in portletRequest                               ////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  public static final String SETTITLE_OK = "settitle.ok"; 
  /**
   * SETTITLE_OK and SETTITLE_CANCEL ("settitle.ok", "settitle.cancel") differ from TITLE_OK_BUTTON
   * and TITLE_CANCEL_BUTTON above, so the two pairs of buttons never share a value.
   */
  public static final String SETTITLE_CANCEL = "settitle.cancel";
  public static final String TITLE_CURRENT_EDIT = "title.current.edit"; 
  /**
   * The value is "favorite.change.place", under the title form group although it carries no
   * "title" prefix.
   */
  public static final String FAVORITE_CHANGE_PLACE = "favorite.change.place";
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////// Manage Pages form constants                            ////////////////////////////
  ///////// Those instances are stored in portletRequest                               ////////////////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  public static final String PROPERTIES_DONE = "properties.done"; 
  /**
   * MANAGEPAGES_SEARCH_RELOAD and PORTLETSELECTION_SEARCH_RELOAD end alike but have different
   * prefixes, so each search-reload key stays separate.
   */
  public static final String MANAGEPAGES_IN_SEARCH ="managepages.in.search";
  public static final String MANAGEPAGES_SEARCH_RELOAD = "managepages.search.reload";
  /**
   * "page.search" shares the "page." prefix with PAGE_EDIT and the other page actions at the top
   * of the class, but not their group.
   */
  public static final String PAGE_SEARCH = "page.search";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////// create a page action name /////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  public static final String SET_UNIQUE_NAME = "set.unique.name";

  
  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////// parameter for exporting/marking a page that is private
  //////////////////////////////////////////////////////////////////////////////////////////////
  /** id of the page that should be marked */
  public static final String MARK_PAGE_ID = "mark.page.id"; 
  /** id of the page that should be exported */
  public static final String EXPORT_PAGE_ID = "export.page.id"; 
  
}
