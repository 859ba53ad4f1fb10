package com.ibm.mwp.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.mwp.attribute.beans.AttributeGroup;
import com.ibm.mwp.attribute.beans.AttributeGroupFactory;
import com.ibm.mwp.db.user.PreloadNoticeUserData;
import com.ibm.mwp.engine.ccpp.LiteralAttributeImpl;
import com.ibm.mwp.metadata.descriptor.RuleInfoDescriptor;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.util.MWPDeviceImpl;
import com.ibm.mwp.util.trackable.TrackableList;
import com.ibm.portal.content.ContentNode;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.model.ContentNodeImpl;
import com.ibm.wps.model.Portal;
import com.ibm.wps.model.factory.ModelContext;
import com.ibm.wps.pe.om.definition.PortletDefinition;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.volantis.mcs.devices.DeviceRepository;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ccpp.Profile;

import org.junit.Test;
import org.xml.sax.InputSource;

/** The metadata engine over the portal stand-in's content (stubs/src/main/resources/portal.properties). */
public class MetaDataRepositoryTest {

    private final MetaDataRepository repository = MetaDataRepository.getInstance();
    /**
     * JUnit makes a new test instance per method, so each test gets its own DeviceRepository while
     * repository points at the one shared singleton.
     */
    private final DeviceRepository devices = new DeviceRepository();

    private static ContentNodeImpl node(String uniqueName) {
        return Portal.get().getNode(IdentificationMgr.getIdentification().resolveUniqueName(uniqueName));
    }

    private MWPDeviceImpl device(String name) {
        return new MWPDeviceImpl(devices.getDevice(name), devices);
    }

    /** A CC/PP profile with the one attribute given. */
    private static Profile profile(String name, String value) {
        // Only getAttribute for the given name answers, with a literal attribute; any other call
        // or name gives null.
        return (Profile) Proxy.newProxyInstance(Profile.class.getClassLoader(), new Class[] { Profile.class },
                (proxy, method, args) -> method.getName().equals("getAttribute") && name.equals(args[0])
                        ? new LiteralAttributeImpl(name, value) : null);
    }

    private static PreloadNoticeUserData seen(int times) {
        // A preload-notice record saying the notice was displayed the given number of times.
        PreloadNoticeUserData data = new PreloadNoticeUserData();
        data.setDisplayCount(times);
        return data;
    }

    @Test
    public void readOnlyNodeMetaDataCarriesRulesOfEveryType() throws Exception {
        MetaData mobile = repository.getNodeMetaData(node("mwp.page.mobile"));
        assertTrue(mobile.isReadOnly());
        // A second read-only load hands back the very same object, so read-only metadata is cached
        // per node.
        assertSame(mobile, repository.getNodeMetaData(node("mwp.page.mobile")));

        MetaData rules = mobile.getMetaData("ea.rule");
        IRuleResolver device = (IRuleResolver) rules.getRuleObject("mcs_reqctx");
        assertTrue(device.resolve(device("Nokia-6600")));
        assertFalse(device.resolve(device("PC")));

        // The mcs_conditional rule object is an expression string rather than a resolver.
        String expression = (String) rules.getRuleObject("mcs_conditional");
        assertTrue(expression, expression.contains("device:getPolicyValue('mfg')='Nokia'"));
        assertTrue(expression, expression.contains("'Mobile'"));

        IRuleResolver client = (IRuleResolver) rules.getRuleObject("wps_resolver");
        assertTrue(client.resolve(profile("Vendor", "Nokia")));
        assertFalse(client.resolve(profile("Vendor", "Generic")));

        MetaData weather = repository.getNodeMetaData(node("mwp.url.weather"));
        assertEquals(1, weather.getMetaData("ea.attr.preloadNotice.id").getIntegerLiteral());
        IRuleResolver notice = (IRuleResolver) weather.getMetaData("ea.rule.preloadNotice").getRuleObject("preloadNotice");
        // Two earlier displays still pass and three do not, whatever limit the node's data sets.
        assertTrue(notice.resolve(seen(2)));
        assertFalse(notice.resolve(seen(3)));
    }

    @Test
    public void aModelRuleWithoutManufacturerMatchesTheModel() throws Exception {
        ContentNodeImpl home = node("mwp.page.home");
        // The parameter takes effect only after loadDescriptor, which drops the cached metadata
        // built before it.
        home.setParameter("ea.rule.default.model.0", "6600");
        repository.loadDescriptor();
        try {
            IRuleResolver rule = (IRuleResolver) repository.getNodeMetaData(home).getMetaData("ea.rule").getRuleObject("mcs_reqctx");
            assertTrue(rule.resolve(device("Nokia-6600")));
            assertFalse(rule.resolve(device("Nokia-7610")));
            // A rule naming only the model 6600 matches Nokia-6600 but neither another Nokia model
            // nor a generic device.
            assertFalse(rule.resolve(device("Mobile")));
        } finally {
            home.setParameter("ea.rule.default.model.0", null);
            repository.loadDescriptor();
        }
    }

    @Test
    public void savedNodeMetaDataShowsInTheNextReadOnlyLoad() throws Exception {
        ContentNode news = node("mwp.label.news");
        // An empty anonymous ModelContext is enough for the saves in this test.
        ModelContext context = new ModelContext() {
        };
        MetaData before = repository.getNodeMetaData(news);
        assertNull(before.getMetaData("ea.attr.default.altTitle.en"));

        // Passing false gives an editable instance instead of the cached read-only one.
        MetaData edit = repository.getNodeMetaData(news, false);
        assertFalse(edit.isReadOnly());
        edit.getMetaData("ea.attr.default.altTitle.en").setLiteral("Latest");
        // Values are stored under the name plus an index suffix, so PC, added second, is read back
        // at .1 below.
        edit.getMetaData("ea.rule.default.deviceClass").addValue("PDA");
        edit.getMetaData("ea.rule.default.deviceClass").addValue("PC");
        repository.saveNodeMetaData(edit, news, context, Portal.get().getUser("wpsadmin"));

        MetaData after = repository.getNodeMetaData(news);
        // The save makes the next read-only load a new object, not the instance cached before it.
        assertNotSame(before, after);
        assertEquals("Latest", after.getMetaData("ea.attr.default.altTitle.en").getLiteral());
        assertEquals("PC", ((com.ibm.portal.MetaData) news).getValue("ea.rule.default.deviceClass.1"));

        // a removed attribute loses its stored value
        edit = repository.getNodeMetaData(news, false);
        edit.removeMetaData("ea.attr.default.altTitle.en");
        repository.saveNodeMetaData(edit, news, context, Portal.get().getUser("wpsadmin"));
        assertNull(((com.ibm.portal.MetaData) news).getValue("ea.attr.default.altTitle.en"));

        // clearing every value removes the stored values, an enumeration's too
        edit = repository.getNodeMetaData(news, false);
        edit.clearAllValues();
        // After clearing, the vendor rule still is not a range.
        assertFalse(edit.getMetaData("ea.rule.default.vendor").isRange());
        repository.saveNodeMetaData(edit, news, context, Portal.get().getUser("wpsadmin"));
        assertTrue(((com.ibm.portal.MetaData) news).getNames().isEmpty());
    }

    @Test
    public void metaDataBuiltByNameListsItsValues() {
        // The cast selects the constructor that takes a String.
        MetaData root = new MetaData((String) null);
        root.addMetaData("a.b", "x");
        assertTrue(root.toVerboseString().endsWith("a.b=x"));
    }

    @Test
    public void listDeltasFollowLaterChanges() {
        TrackableList list = new TrackableList(null);
        list.add("a");
        // Reading the added elements does not reset them: after this call b joins a, giving [a,
        // b].
        list.getAdded();
        list.add("b");
        assertEquals(Arrays.asList("a", "b"), list.getAdded());
    }

    @Test
    public void aChildRemovedFromItsParentNoLongerMarksIt() {
        MetaData parent = new MetaData((String) null);
        MetaData child = parent.addMetaData("a", "1");
        // After removal, the child's own modification must no longer propagate to the parent.
        parent.removeChild("a");
        parent.clearModified();
        child.clearModified();
        child.setLiteral("2");
        assertFalse(parent.isModified());
    }

    @Test
    public void aListTracksTheElementSetInItsPlace() {
        MetaData old = new MetaData((String) null), replacement = new MetaData((String) null);
        TrackableList list = new TrackableList(new ArrayList(Arrays.asList(old)), null);
        // Once set replaces old, changes to old leave the list unmodified, while changes to
        // replacement mark it.
        list.set(0, replacement);
        list.setModified(false);
        old.setLiteral("x");
        assertFalse(list.isModified());
        replacement.setLiteral("y");
        assertTrue(list.isModified());
    }

    @Test
    public void aPortletQueryThatFailsGivesNoMetaData() throws Exception {
        // An identification with no portlet behind it yields null rather than an exception.
        assertNull(repository.getPortletMetaData(IdentificationMgr.getIdentification().deserialize("nosuch", 0),
                Portal.get().getUser("wpsadmin")));
    }

    @Test
    public void savedPortletMetaDataShowsInTheDefinitionsLoad() throws Exception {
        PortletStub welcome = Portal.get().getPortlet(IdentificationMgr.getIdentification().deserialize("welcome", 0));
        MetaData edit = repository.getPortletMetaData(welcome, Portal.get().getUser("wpsadmin"), false);
        edit.getMetaData("ea.attr.hidePageControls.hideMinimize").setBooleanLiteral(true);
        repository.savePortletMetaData(edit, welcome, Portal.get().getUser("wpsadmin"));

        // The save made through the portlet stub is visible when the metadata is read via a
        // PortletDefinition built from the same stub.
        MetaData definition = repository.getPortletMetaData(new PortletDefinition(welcome));
        assertTrue(definition.getMetaData("ea.attr.hidePageControls.hideMinimize").getBooleanLiteral());
    }

    @Test
    public void reloadingTheDescriptorFlushesTheCache() throws Exception {
        MetaData before = repository.getNodeMetaData(node("mwp.page.home"));
        // loadDescriptor reports success with true, and the node's next load is a new object.
        assertTrue(repository.loadDescriptor());
        assertNotSame(before, repository.getNodeMetaData(node("mwp.page.home")));
        assertTrue(repository.getDescriptorTemplate().getAllAttributeNames().contains("ea.attr.default.altTitle.en"));
    }

    @Test
    public void aMissingDescriptorGivesNoRepository() throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        // The loader has the same class path entries but only the platform loader as parent. It
        // therefore loads MetaDataRepository afresh with its own static state, and it hides any
        // resource ending in attr-descriptor.xml.
        ClassLoader withoutDescriptor = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()) {
            public URL getResource(String name) {
                return name.endsWith("attr-descriptor.xml") ? null : super.getResource(name);
            }
        };
        Class<?> repositoryClass = Class.forName(MetaDataRepository.class.getName(), true, withoutDescriptor);
        // The class from the other loader is not the test's MetaDataRepository, so getInstance is
        // called by reflection; with no descriptor it gives null.
        assertNull(repositoryClass.getMethod("getInstance").invoke(null));
    }

    @Test
    public void aGeneratorThatCannotBeLoadedMakesNoRule() {
        // The descriptor text is parsed inline, with the root element name the factory is told to
        // expect.
        AttributeGroup group = (AttributeGroup) newFactory().loadDocument("AttributeGroup", new InputSource(new StringReader(
                "<AttributeGroup name='ea'><RuleInfo type='mcs_reqctx' classname='no.such.Generator'/>"
                        + "<RuleInfo type='wps_resolver' classname='com.ibm.mwp.metadata.rule.wps.DefaultWPSRuleGenerator'/></AttributeGroup>")));
        // An unloadable generator class name gives a null generator, while a loadable one gives an
        // instance.
        assertNull(new RuleInfoDescriptor(group.getRuleInfo(0)).getRuleGenerator());
        assertNotNull(new RuleInfoDescriptor(group.getRuleInfo(1)).getRuleGenerator());
    }

    private static AttributeGroupFactory newFactory() {
        AttributeGroupFactory factory = new AttributeGroupFactory();
        // Without the package name the factory would look for a class named just AttributeGroup,
        // fail in Class.forName and return null.
        factory.setPackageName("com.ibm.mwp.attribute.beans");
        return factory;
    }

    @Test
    public void storedRuleValuesThatAreNoNumbersFailTheLoad() throws Exception {
        ContentNodeImpl home = node("mwp.page.home");
        // times per day without days: no days match, the load itself works
        home.setParameter("ea.rule.preloadNotice.default.time.daysOfWeek.nTimesPerDay", "2");
        repository.loadDescriptor();
        MetaData loaded = repository.getNodeMetaData(home, true);
        assertFalse(((IRuleResolver) loaded.getMetaData("ea.rule.preloadNotice").getRuleObject("preloadNotice")).resolve(seen(0)));

        home.setParameter("ea.rule.preloadNotice.default.dateRange.min", "tomorrow");
        // A date bound that is not a number makes the next load throw NumberFormatException, so
        // fail is reached only if the value was accepted.
        repository.loadDescriptor();
        try {
            repository.getNodeMetaData(home);
            fail("a date that is no number was taken");
        } catch (NumberFormatException expected) {
        } finally {
            // Both parameters are removed and the descriptor reloaded even when an assertion
            // fails, so later tests see the original node.
            home.setParameter("ea.rule.preloadNotice.default.dateRange.min", null);
            home.setParameter("ea.rule.preloadNotice.default.time.daysOfWeek.nTimesPerDay", null);
            repository.loadDescriptor();
        }
    }
}
