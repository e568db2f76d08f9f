package net.cylalix.app.eyu.ui.classinfo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.ui.app.beans.DeptBean;

/**
 * The selection of the choose screens, shared by their pages, adapters and search popup: chosen
 * contacts and classes (in the order chosen), chosen departments, and the people that may not be
 * chosen (already in the group). Contacts are told apart by person id, classes by id and member
 * group, departments by id, since each page builds its own objects.
 */
public class ClassChooseManager {

    private static ClassChooseManager instance;

    private final ArrayList<Object> chooseData = new ArrayList<>();
    private final ArrayList<DeptBean> chooseDept = new ArrayList<>();
    private final ArrayList<Contact> unselectedPerson = new ArrayList<>();
    private final HashMap<String, ArrayList<Contact>> chooseMap = new HashMap<>();

    public static synchronized ClassChooseManager getInstance() {
        if (instance == null) {
            instance = new ClassChooseManager();
        }
        return instance;
    }

    public void clear() {
        chooseData.clear();
        chooseDept.clear();
        unselectedPerson.clear();
        chooseMap.clear();
    }

    public void add(Contact contact) {
        if (indexOf(contact) < 0) {
            chooseData.add(contact);
        }
    }

    public void add(ClassEntity entity) {
        if (indexOf(entity) < 0) {
            chooseData.add(entity);
        }
    }

    public void remove(Contact contact) {
        int index = indexOf(contact);
        if (index >= 0) {
            chooseData.remove(index);
        }
    }

    public void remove(ClassEntity entity) {
        int index = indexOf(entity);
        if (index >= 0) {
            chooseData.remove(index);
        }
    }

    public void addDept(DeptBean dept) {
        if (deptIndex(dept.deptId) < 0) {
            chooseDept.add(dept);
        }
    }

    public void removeDept(DeptBean dept) {
        int index = deptIndex(dept.deptId);
        if (index >= 0) {
            chooseDept.remove(index);
        }
    }

    /** The chosen contacts and classes, as the caller's list type (a copy). */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getChooseData() {
        return new ArrayList<>((List<T>) (List<?>) chooseData);
    }

    public ArrayList<DeptBean> getChooseDept() {
        return new ArrayList<>(chooseDept);
    }

    /** The people shown locked: they can't be ticked (e.g. the group's members). */
    public void pushUnselectedPerson(ArrayList<Contact> persons) {
        unselectedPerson.addAll(persons);
    }

    /** Marks each listed contact locked or ticked as the selection has it. */
    public void setPersonUnselected(ArrayList<Contact> contacts) {
        for (Contact contact : contacts) {
            contact.unSelected = personIndex(unselectedPerson, contact.getPersonId()) >= 0;
            contact.isChecked = indexOf(contact) >= 0;
        }
    }

    /** Same marks for search results. */
    public void setContactSelected(ArrayList<Contact> contacts) {
        setPersonUnselected(contacts);
    }

    /** Ticks the listed departments that are chosen. */
    public void setAllDeptChoosed(Collection<DeptBean> depts) {
        for (DeptBean dept : depts) {
            dept.isChecked = deptIndex(dept.deptId) >= 0;
        }
    }

    /**
     * Builds the choose map: the chosen contacts under their class name, and each chosen class or
     * member group under its class name and group name with its members from the stored class
     * address book (ContactClass): those of its class, of the group's kind for a member group.
     */
    public void getChooseEntity() {
        chooseMap.clear();
        ContactClass book = null;
        for (Object item : chooseData) {
            if (item instanceof Contact) {
                Contact contact = (Contact) item;
                put(contact.className == null ? "" : contact.className, contact);
                continue;
            }
            ClassEntity entity = (ClassEntity) item;
            if (book == null) {
                book = (ContactClass) EyuApplication.I.readObject(ContactClass.key);
                if (book == null) {
                    book = new ContactClass();
                }
            }
            String key = entity.getClassName() + (entity.selectedType == 0 ? "" : entity.classSubName);
            ArrayList<Contact> members = new ArrayList<>(book.getmTeacherList());
            members.addAll(book.getmParentList());
            for (Contact member : members) {
                if (TextUtils.equals(member.className, entity.getClassName())
                        && (entity.selectedType == 0 || member.classType == entity.selectedType)) {
                    put(key, member);
                }
            }
        }
    }

    public HashMap<String, ArrayList<Contact>> getChooseMap() {
        return chooseMap;
    }

    /** The chosen classes and people, e.g. "三年级一班家长、张老师". */
    public String getChooseText() {
        StringBuilder text = new StringBuilder();
        for (Object item : chooseData) {
            if (text.length() > 0) {
                text.append("、");
            }
            if (item instanceof Contact) {
                text.append(((Contact) item).getName());
            } else {
                ClassEntity entity = (ClassEntity) item;
                text.append(entity.selectedType == 0 ? entity.getClassName()
                        : entity.getClassName() + entity.classSubName);
            }
        }
        return text.toString();
    }

    private void put(String key, Contact contact) {
        ArrayList<Contact> list = chooseMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            chooseMap.put(key, list);
        }
        if (personIndex(list, contact.getPersonId()) < 0) {
            list.add(contact);
        }
    }

    private int indexOf(Contact contact) {
        for (int i = 0; i < chooseData.size(); i++) {
            Object item = chooseData.get(i);
            if (item instanceof Contact
                    && TextUtils.equals(((Contact) item).getPersonId(), contact.getPersonId())) {
                return i;
            }
        }
        return -1;
    }

    private int indexOf(ClassEntity entity) {
        for (int i = 0; i < chooseData.size(); i++) {
            Object item = chooseData.get(i);
            if (item instanceof ClassEntity) {
                ClassEntity chosen = (ClassEntity) item;
                if (TextUtils.equals(chosen.getClassId(), entity.getClassId())
                        && chosen.selectedType == entity.selectedType) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int deptIndex(String deptId) {
        for (int i = 0; i < chooseDept.size(); i++) {
            if (TextUtils.equals(chooseDept.get(i).deptId, deptId)) {
                return i;
            }
        }
        return -1;
    }

    private static int personIndex(List<Contact> contacts, String personId) {
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(contacts.get(i).getPersonId(), personId)) {
                return i;
            }
        }
        return -1;
    }
}
