/*
 * Builds, without running them, the MySQL statements that recreate the org schema from scratch.
 * Each table gets a DROP TABLE IF EXISTS followed by its CREATE TABLE, so running the returned
 * array in order wipes and rebuilds every table. The tables are of two kinds: name tables keyed by
 * a single id, and link tables whose composite primary keys tie several ids together. No foreign
 * keys are declared, so pairs may run in any order, but a DROP must still precede its CREATE.
 * Every column is NOT NULL with a default of 0 or '', so an omitted column is stored as that value
 * rather than rejected.
 */
package garralin.business.org;

import java.util.ArrayList;
import java.util.List;

import garralin.dbc.CreateTableAbstract;

public class MySQLInstall extends CreateTableAbstract
{
  public MySQLInstall(){}

  /**
   * Builds a fresh list on each call and returns it as an array, preserving insertion order; any
   * existing data in these tables is lost when the statements are executed.
   */
  public String[] getCreateTableSQL() throws Exception
  {
    // The list is raw and holds only Strings, which is why the cast at the return succeeds.
    List list = new ArrayList();
    // IF EXISTS lets the same script run on an empty database or over an existing schema without
    // failing on the drop.
    list.add("DROP TABLE IF EXISTS org_department");
    // Parent/child links between departments, scoped by type. The composite key allows many
    // parents per department and type, but each link can exist only once.
    list.add("CREATE TABLE org_department (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "DEPARTMENT_ID int(11) NOT NULL default '0'," +
       "PARENT_DEPARTMENT_ID int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (TYPE_ID,DEPARTMENT_ID,PARENT_DEPARTMENT_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_department_main");
    // One name per department id; a second insert with the same id is a duplicate-key error.
    list.add("CREATE TABLE org_department_main (" +
       " DEPARTMENT_ID int(11) NOT NULL default '0'," +
       "DEPARTMENT_NAME varchar(100) NOT NULL default '',"+
       "PRIMARY KEY  (DEPARTMENT_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_department_member");
    // All six columns form the key, so the same member and role may appear under several
    // departments, types or parent pairs. Only a row that repeats every column is rejected.
    list.add("CREATE TABLE org_department_member (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "DEPARTMENT_ID int(11) NOT NULL default '0'," +
       "MEMBER_ID int(11) NOT NULL default '0'," +
       "ROLE_ID int(11) NOT NULL default '0'," +
       "PARENT_MEMBER_ID int(11) NOT NULL default '0'," +
       "PARENT_ROLE_ID int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (TYPE_ID,DEPARTMENT_ID,MEMBER_ID,ROLE_ID,PARENT_MEMBER_ID,PARENT_ROLE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_department_member_role");
    // Keyed on department, member and role only, so a member holds a given role in a department
    // once, with a single job grade and job level; a different grade for the same triple must be
    // an update.
    list.add("CREATE TABLE org_department_member_role (" +
       " DEPARTMENT_ID int(11) NOT NULL default '0'," +
       "MEMBER_ID int(11) NOT NULL default '0'," +
       "ROLE_ID int(11) NOT NULL default '0'," +
       "JOB_GRADE_ID int(11) NOT NULL default '0'," +
       "JOB_LEVEL_ID int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (DEPARTMENT_ID,MEMBER_ID,ROLE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_department_member_type_main");
    // Name table for member types, one row per TYPE_ID.
    list.add("CREATE TABLE org_department_member_type_main (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "TYPE_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (TYPE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_department_type_main");
    // Name table for department types, one row per TYPE_ID.
    list.add("CREATE TABLE org_department_type_main (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "TYPE_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (TYPE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_group");
    // Same shape and key rules as org_department, applied to groups.
    list.add("CREATE TABLE org_group (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "GROUP_ID int(11) NOT NULL default '0'," +
       "PARENT_GROUP_ID int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (TYPE_ID,GROUP_ID,PARENT_GROUP_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_group_main");
    list.add("CREATE TABLE org_group_main (" +
       " GROUP_ID int(11) NOT NULL default '0'," +
       "GROUP_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (GROUP_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_group_member");
    // Same six-column key as org_department_member, so duplicates are rejected only when every
    // column matches.
    list.add("CREATE TABLE org_group_member (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "GROUP_ID int(11) NOT NULL default '0'," +
       "MEMBER_ID int(11) NOT NULL default '0'," +
       "ROLE_ID int(11) NOT NULL default '0'," +
       "PARENT_MEMBER_ID int(11) NOT NULL default '0'," +
       "PARENT_ROLE_ID int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (TYPE_ID,GROUP_ID,MEMBER_ID,ROLE_ID,PARENT_MEMBER_ID,PARENT_ROLE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_group_member_role");
    // Group counterpart of org_department_member_role, with the same one-grade-per-triple rule.
    list.add("CREATE TABLE org_group_member_role (" +
       " GROUP_ID int(11) NOT NULL default '0'," +
       "MEMBER_ID int(11) NOT NULL default '0'," +
       "ROLE_ID int(11) NOT NULL default '0'," +
       "JOB_GRADE_ID int(11) NOT NULL default '0'," +
       "JOB_LEVEL_ID int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (GROUP_ID,MEMBER_ID,ROLE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_group_member_type_main");
    list.add("CREATE TABLE org_group_member_type_main (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "TYPE_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (TYPE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_group_type_main");
    list.add("CREATE TABLE org_group_type_main (" +
       " TYPE_ID int(11) NOT NULL default '0'," +
       "TYPE_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (TYPE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_job_grade_main");
    // Names for the JOB_GRADE_ID values held in the member role tables; nothing enforces that
    // those ids exist here.
    list.add("CREATE TABLE org_job_grade_main (" +
       " JOB_GRADE_ID int(11) NOT NULL default '0'," +
       "JOB_GRADE_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (JOB_GRADE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_job_level_main");
    list.add("CREATE TABLE org_job_level_main (" +
       " JOB_LEVEL_ID int(11) NOT NULL default '0'," +
       "JOB_LEVEL_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (JOB_LEVEL_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_department_member_agent");
    // Agent member and role are part of the key, so one department member role can have several
    // agents, each at most once; WEIGHTS is not keyed and holds one value per pair.
    list.add("CREATE TABLE org_department_member_agent (" +
       " DEPARTMENT_ID int(11) NOT NULL default '0'," +
       "MEMBER_ID int(11) NOT NULL default '0'," +
       "ROLE_ID int(11) NOT NULL default '0'," +
       "AGENT_MEMBER_ID int(11) NOT NULL default '0'," +
       "AGENT_ROLE_ID int(11) NOT NULL default '0'," +
       "WEIGHTS int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (DEPARTMENT_ID,MEMBER_ID,ROLE_ID,AGENT_MEMBER_ID,AGENT_ROLE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_group_member_agent");
    // Group counterpart of org_department_member_agent with identical key rules.
    list.add("CREATE TABLE org_group_member_agent (" +
       " GROUP_ID int(11) NOT NULL default '0'," +
       "MEMBER_ID int(11) NOT NULL default '0'," +
       "ROLE_ID int(11) NOT NULL default '0'," +
       "AGENT_MEMBER_ID int(11) NOT NULL default '0'," +
       "AGENT_ROLE_ID int(11) NOT NULL default '0'," +
       "WEIGHTS int(11) NOT NULL default '0'," +
       "PRIMARY KEY  (GROUP_ID,MEMBER_ID,ROLE_ID,AGENT_MEMBER_ID,AGENT_ROLE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_member_main");
    // Unlike the other ids, REFRENCE_ID is free text up to 100 characters and is not unique.
    list.add("CREATE TABLE org_member_main (" +
       " MEMBER_ID int(11) NOT NULL default '0'," +
       "MEMBER_NAME varchar(100) NOT NULL default ''," +
       "REFRENCE_ID varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (MEMBER_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    list.add("DROP TABLE IF EXISTS org_role_main");
    list.add("CREATE TABLE org_role_main (" +
       " ROLE_ID int(11) NOT NULL default '0'," +
       "ROLE_NAME varchar(100) NOT NULL default ''," +
       "PRIMARY KEY  (ROLE_ID)" +
       ") ENGINE=InnoDB DEFAULT CHARSET=utf8;");

    // Sizing the target array to the list lets toArray fill and return it directly.
    return (String[])list.toArray(new String[list.size()]);
  }
}
