/*
 * Tests the process-wide choose manager that the choose screens share, and the name matching their
 * searches use. The manager is a singleton, so the @Before hook clears it before every test. The
 * first test covers adding, removing and locking people, which is keyed by person id. The second
 * saves a contact book and checks that a class entry expands into the people it covers. The third
 * checks that the matcher returns the indexes of the matched characters.
 */
package net.cylalix.app.eyu.ui.classinfo;

import java.util.ArrayList;
import java.util.Arrays;

import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.utils.HanziConver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The choose screens' shared selection, and the name matching of their searches. */
@RunWith(RobolectricTestRunner.class)
public class ClassChooseManagerTest {
    private final ClassChooseManager manager = ClassChooseManager.getInstance();

    /**
     * Builds a contact with only the fields these tests set: id, name, class name and class type.
     * Here 1 marks teacher-list rows and 2 marks parent-list rows.
     */
    private static Contact person(String id, String name, String className, int classType) {
        Contact c = new Contact();
        c.setPersonId(id);
        c.setName(name);
        c.className = className;
        c.classType = classType;
        return c;
    }

    @Before
    public void clear() {
        manager.clear();
    }

    @Test
    public void aPersonCountsOnceWhicheverPageListsHim() {
        manager.add(person("1", "张老师", null, 0));
        // Adding id 1 a second time leaves the entries at ids 1 and 2, hence a size of 2.
        manager.add(person("1", "张老师", null, 0));
        manager.add(person("2", "陈老师", null, 0));
        assertEquals(2, manager.getChooseData().size());
        // another page's row of the same person drops him
        manager.remove(person("1", "张老师", null, 0));
        assertEquals("陈老师", manager.getChooseText());

        // a list drawn again shows the chosen ticked and the group's members locked
        manager.pushUnselectedPerson(new ArrayList<>(Arrays.asList(person("3", "赵校长", null, 0))));
        ArrayList<Contact> rows = new ArrayList<>(Arrays.asList(person("2", "陈老师", null, 0), person("3", "赵校长", null, 0)));
        // Flags rows against the current state: 陈老师 is chosen, so his row is ticked; 赵校长 was
        // pushed as locked, so his row is flagged unSelected and stays unticked.
        manager.setPersonUnselected(rows);
        assertTrue(rows.get(0).isChecked);
        assertFalse(rows.get(0).unSelected);
        assertTrue(rows.get(1).unSelected);
        assertFalse(rows.get(1).isChecked);
    }

    @Test
    public void theChooseMapHoldsThePeoplePerClass() {
        ContactClass book = new ContactClass();
        book.getmParentList().add(person("20", "李爸爸", "三年级一班", 2));
        book.getmTeacherList().add(person("21", "王老师", "三年级一班", 1));
        book.getmParentList().add(person("22", "周妈妈", "三年级二班", 2));
        // The manager finds a class's members in the book saved under ContactClass.key, so the
        // book is stored before the class entry is resolved.
        EyuApplication.I.saveObject(book, ContactClass.key);
        ClassEntity parents = new ClassEntity();
        parents.setClassId("3001");
        parents.setClassName("三年级一班");
        parents.classSubName = "家长";
        // With selectedType 2 only the class's parents are taken. In the book above that is just
        // 李爸爸, since 王老师 is a teacher and 周妈妈 belongs to 三年级二班.
        parents.selectedType = 2;
        manager.add(parents);
        manager.add(person("30", "钱老师", "三年级二班", 1));

        // A class entry is named by class name plus classSubName, a person by his name, and the
        // two are joined with 、.
        assertEquals("三年级一班家长、钱老师", manager.getChooseText());
        // Called for its effect only; the map asserted below is read after it has run.
        manager.getChooseEntity();
        assertEquals(2, manager.getChooseMap().size());
        assertEquals("李爸爸", manager.getChooseMap().get("三年级一班家长").get(0).getName());
        assertEquals(1, manager.getChooseMap().get("三年级一班家长").size());
        // A person chosen on his own is filed under his own class name, so the map has two keys.
        assertEquals("钱老师", manager.getChooseMap().get("三年级二班").get(0).getName());
    }

    @Test
    public void aNameMatchesByTextPinyinOrInitials() {
        HanziConver conver = HanziConver.getInst(EyuApplication.I);
        // 老师 sits at characters 1 and 2 of 王老师.
        assertEquals(Arrays.asList(1, 2), conver.matchOrPinyinMatch("王老师", "老师"));
        // The initials w, l and s match all three characters.
        assertEquals(Arrays.asList(0, 1, 2), conver.matchOrPinyinMatch("王老师", "wls"));
        // "wang" spells the first syllable in full and "l" starts the second, so characters 0 and
        // 1 match.
        assertEquals(Arrays.asList(0, 1), conver.matchOrPinyinMatch("王老师", "wangl"));
        assertEquals(Arrays.asList(1, 2), conver.matchOrPinyinMatch("王老师", "laoshi"));
        // No character of 王老师 has the initial z, so the result is empty.
        assertTrue(conver.matchOrPinyinMatch("王老师", "zls").isEmpty());
    }
}
